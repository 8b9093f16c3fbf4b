package tasks.api

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import t00.t_2

interface TaskApi {
    /**
     * Failures arrive inside the Result as an ErrorResponse.
     */
    fun completeTask(taskId: Int): t_2<Result<Boolean, ErrorResponse>>
}
