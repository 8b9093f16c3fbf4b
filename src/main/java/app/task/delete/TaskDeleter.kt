package app.task.delete

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import app.survey.answers2.Single

interface TaskDeleter {
    /**
     * Errors are delivered as a Failure value inside the Result.
     */
    fun deleteTask(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
