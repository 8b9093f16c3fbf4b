package guestevent.usecase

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
import guest.repository.GuestEventRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class GuestEventUseCaseImpl(
    private val guestEventRepository: GuestEventRepository
) : GuestEventUseCase, Converter {

    // Not found and bad request keep the original error as cause
    private fun toErrorResponse(customError: CustomError): ErrorResponse = when (customError) {
        is NotFound, is BadRequest -> GuestEventError.CauseError(customError)
        is NoInternet -> ErrorResponse.NoInternet(customError)
        else -> ErrorResponse.Unexpected(customError)
    }

    // Turns a stream error into a failed result
    private fun <T> toFailureSingle(error: Throwable): SingleSource<Result<T, CustomError>> {
        // Wrapping as Unexpected means toErrorResponse later maps it to ErrorResponse.Unexpected.
        return Single.just(Failure(Unexpected(cause = error)))
    }

    /**
     * A payload that cannot be converted yields a Failure rather than throwing.
     */
    private fun <T : Any> convertResult(type: KClass<T>, result: Result<*, *>): Result<T, ErrorResponse> = when (result) {
        is Success<*> -> {
            try {
                val convertedData: T = result.value!!.convert(type)
                Success(convertedData)
            } catch (e: Exception) {
                Failure(ErrorResponse.Unexpected(e))
            }
        }
        is Failure<*> -> Failure(toErrorResponse(result.error as CustomError))
    }

    override fun <T : Any> fetchGuest(
        listId: Int,
        eventId: Int,
        name: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // A repository stream error becomes Failure(Unexpected) and then passes through
        // convertResult, ending as ErrorResponse.Unexpected.
        return guestEventRepository
            .updateList(listId, eventId, name)
            .onErrorResumeNext { error -> toFailureSingle(error) }
            .map { result -> convertResult(type, result) }
    }
}
