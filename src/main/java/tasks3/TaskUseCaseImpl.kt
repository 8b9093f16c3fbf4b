package tasks3

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import p20.d_2
import t00.t_2
import taskdata.TaskRepository

/**
 * Loads from the repository, then converts a successful value to the type the caller asks for.
 */
class TaskUseCaseImpl(private val taskRepository: TaskRepository) : TaskUseCase, Converter {
    override fun <T> execute(type: d_2<T>): t_2<Result<T, ErrorResponse>> =
        taskRepository.load()
            .l(::unexpectedFailure)
            .j { it.convertResult(type) }

    // A value that cannot be converted to the requested type is reported as NotFound
    private fun <T> Result<out Any, out CustomError>.convertResult(type: d_2<T>): Result<T, ErrorResponse> =
        when (this) {
            is Failure -> Failure(error.toUseCaseError())
            is Success -> try {
                Success(convert(value, type))
            } catch (e: Exception) {
                Failure(UseCaseError.NotFound(cause = e))
            }
        }
}

/**
 * Only NoInternet keeps its own kind; every other custom error becomes NotFound wrapping it.
 */
private fun CustomError.toUseCaseError(): ErrorResponse {
    return when (this) {
        is NoInternet -> ErrorResponse.NoInternet(noInternet = this)
        else -> UseCaseError.NotFound(cause = this)
    }
}

/**
 * Exceptions from the load become an Unexpected failure that carries the exception.
 */
private fun unexpectedFailure(exception: Throwable) =
    t_2.i(Failure(Unexpected(cause = exception)))
