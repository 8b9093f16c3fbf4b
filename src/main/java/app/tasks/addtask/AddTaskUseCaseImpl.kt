/*
 * Reads the task flag from the repository and turns it into a use-case result. An error in the
 * stream first becomes a Failure holding Unexpected. Each result is then mapped: a Success passes
 * unchanged, a NoInternet error becomes ErrorResponse.NoInternet, and every other error becomes
 * AddTaskResult.NotAdded.
 */
package app.tasks.addtask

import repository.TaskRepository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class AddTaskUseCaseImpl(
    private val taskRepository: TaskRepository
) : AddTaskUseCase {
    /**
     * Because onErrorResumeNext comes before map, a repository exception also goes through
     * toUseCaseError, so it is treated like any other CustomError.
     */
    override fun invoke(): Single<Result<Boolean, ErrorResponse>> =
        taskRepository.getTaskFlag().onErrorResumeNext(::unexpectedFailure).map(::mapToUseCaseResult)

    private fun unexpectedFailure(exception: Throwable): SingleSource<Result<Boolean, CustomError>> {
        return Single.just(
            Failure(
                Unexpected(cause = exception)
            )
        )
    }

    private fun mapToUseCaseResult(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> {
        return when (result) {
            is Success -> result
            is Failure -> {
                Failure(toUseCaseError(result.error as CustomError))
            }
        }
    }

    /**
     * The original CustomError becomes the cause, so callers can still read what failed.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse = when (error) {
        is NoInternet -> ErrorResponse.NoInternet(cause = error)
        else -> AddTaskResult.NotAdded(cause = error)
    }
}
