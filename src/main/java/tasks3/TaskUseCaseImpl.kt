/*
 * Loads postponed info from the repository and turns it into a typed Result. Errors from the
 * stream become an Unexpected failure, so repository errors arrive as a Result rather than an
 * error signal. Repository failures map to NoInternet or NotFound, and successes are converted to
 * the requested type.
 */
package tasks3

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import repository.TaskRepository

class TaskUseCaseImpl(private val taskRepository: TaskRepository) : TaskUseCase, Converter {
    override fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        taskRepository.getPostponedInfo()
            .onErrorResumeNext(::unexpectedFailure)
            .map { it.convertResult(type) }

    // A value that cannot be converted to the requested type is reported as NotFound
    private fun <T : Any> Result<out Any, out CustomError>.convertResult(type: KClass<T>): Result<T, ErrorResponse> =
        when (this) {
            is Failure -> Failure(error.toUseCaseError())
            is Success -> try {
                Success(value.convert(type))
            } catch (e: Exception) {
                Failure(UseCaseError.NotFound(cause = e))
            }
        }
}

/**
 * Only NoInternet keeps its meaning; every other CustomError is reported as NotFound, with the
 * original error as its cause.
 */
private fun CustomError.toUseCaseError(): ErrorResponse {
    return when (this) {
        is NoInternet -> ErrorResponse.NoInternet(cause = this)
        else -> UseCaseError.NotFound(cause = this)
    }
}

private fun unexpectedFailure(exception: Throwable) =
    Single.just(Failure(Unexpected(cause = exception)))
