package weltanix.usecase

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.WeltaNixRepository
import p20.d_2
import t00.t_2
import t00.x_2

class WeltaNixUseCaseImpl(
    private val weltaNixRepository: WeltaNixRepository
) : WeltaNixUseCase, Converter {

    // Not found and bad request keep the original error as cause
    private fun toErrorResponse(customError: CustomError): ErrorResponse = when (customError) {
        is NotFound, is BadRequest -> WeltaNixError.CauseError(customError)
        is NoInternet -> ErrorResponse.NoInternet(customError)
        else -> ErrorResponse.Unexpected(customError)
    }

    // Turns a stream error into a failed result
    private fun <T> toFailureSingle(error: Throwable): x_2<Result<T, CustomError>> {
        // Wrapping as Unexpected means toErrorResponse later maps it to ErrorResponse.Unexpected.
        return t_2.i(Failure(Unexpected(throwable = error)))
    }

    /**
     * A payload that cannot be converted yields a Failure rather than throwing.
     */
    private fun <T> convertResult(type: d_2<T>, result: Result<*, *>): Result<T, ErrorResponse> = when (result) {
        is Success<*> -> {
            try {
                val convertedData: T = convert(result.value, type)
                Success(convertedData)
            } catch (e: Exception) {
                Failure(ErrorResponse.Unexpected(e))
            }
        }
        is Failure<*> -> Failure(toErrorResponse(result.error as CustomError))
    }

    override fun <T> fetchGuest(
        listId: Int,
        eventId: Int,
        name: String,
        type: d_2<T>
    ): t_2<Result<T, ErrorResponse>> {
        // A repository stream error becomes Failure(Unexpected) and then passes through
        // convertResult, ending as ErrorResponse.Unexpected.
        return weltaNixRepository
            .updateList(listId, eventId, name)
            .l { error -> toFailureSingle(error) }
            .j { result -> convertResult(type, result) }
    }
}
