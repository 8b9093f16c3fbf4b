/*
 * Deletes a task through the repository and maps each outcome to a Result with an ErrorResponse
 * error. A thrown error is first turned into a Failure holding Unexpected. Because map runs after
 * that step, that Failure is also wrapped in DeleteResult.NotDeleted, just like a Failure from the
 * repository.
 */
package task.deletion

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected

import repository.TaskRepository

import io.reactivex.rxjava3.core.Single

class DeleteTaskUseCase(
    private val repository: TaskRepository
) : TaskDeleter {

    override fun deleteTask(taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.removeTask(taskId)
            .onErrorResumeNext(::toUnexpectedFailure)
            .map(::mapFailure)

    /**
     * Success passes through unchanged; only the error side is rewrapped.
     */
    private fun mapFailure(result: Result<Boolean, CustomError>) = when (result) {
        is Success -> result
        is Failure -> Failure((result.error as CustomError).toUseCaseError())
    }

    private fun toUnexpectedFailure(error: Throwable) =
        Single.just(Failure(Unexpected(cause = error)))

    /**
     * The single else branch maps every CustomError to NotDeleted, with the original error as its
     * cause.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        else -> DeleteResult.NotDeleted(this)
    }
}
