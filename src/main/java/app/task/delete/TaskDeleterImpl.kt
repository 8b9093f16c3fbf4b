/*
 * Deletes a task by asking the repository to mark it completed, then converts every failure into
 * an ErrorResponse. Stream errors first become Failure(Unexpected), so the mapping step treats
 * thrown errors and errors reported by the repository the same way.
 */
package app.task.delete

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected

import repository.TaskRepository

import io.reactivex.rxjava3.core.Single

class TaskDeleterImpl(
    private val repository: TaskRepository
) : TaskDeleter {

    override fun deleteTask(taskId: Int): Single<Result<Boolean, ErrorResponse>> {
        return repository.markTaskCompleted(taskId)
            .onErrorResumeNext { error -> toUnexpectedFailure(error) }
            .map { result -> mapDeleteError(result) }
    }

    private fun toUnexpectedFailure(error: Throwable): Single<Result<Boolean, CustomError>> {
        return Single.just(Failure(Unexpected(cause = error)))
    }

    private fun mapDeleteError(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> {
        return when (result) {
            is Success -> result
            is Failure -> Failure(result.error.toUseCaseError())
        }
    }

    /**
     * NoInternet becomes ErrorResponse.NoInternet. Every other error, including Unexpected from a
     * thrown exception, becomes DeleteResult.NotDeleted wrapping the original error.
     */
    fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> DeleteResult.NotDeleted(this)
        }
    }
}
