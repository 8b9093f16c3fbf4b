package app.remote

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface TaskRepository {
    /**
     * type selects the class the fetched task is converted to. Failures come back inside the
     * Result.
     */
    fun <T: Any> fetchTask(taskId: Int, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
