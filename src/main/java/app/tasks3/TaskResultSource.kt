package app.tasks3

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import app.survey.answers2.Single

/**
 * Contract for looking up one task's result, as Success or Failure.
 */
interface TaskResultSource {
    fun fetchTaskResult(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
