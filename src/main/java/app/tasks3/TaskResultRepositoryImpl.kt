/*
 * Implements TaskResultSource by calling restoreTask for the task id and normalising every outcome
 * into a Result. A stream error becomes Failure(Unexpected). Because onErrorResumeNext runs before
 * map, that failure is also passed through toUseCaseError, as is any Failure from the repository.
 */
package app.tasks3

import app.errors2.toUseCaseError
import repository.TaskRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single

class TaskResultRepositoryImpl(
    private val repository: TaskRepository,
) : TaskResultSource {
    override fun fetchTaskResult(taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.restoreTask(taskId)
            .onErrorResumeNext { exception ->
                Single.just(Failure(Unexpected(cause = exception)))
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> result
                }
            }
}
