package remote

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface TaskRepository {

    /**
     * type drives conversion of the fetched value into T.
     */
    fun <T> fetchTask(
        taskId: Int,
        categoryId: Int,
        type: d_2<T>
    ): t_2<Result<T, ErrorResponse?>>
}
