/*
 * Fetches an event from the guest event repository and converts it into the type the caller asks
 * for. An error in the repository's stream is first turned into an Unexpected failure, so the
 * pipeline emits a Result instead of an error. convertResult then converts a success value through
 * Converter. Every failure path ends in EventError.NotFound.
 */
package events

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestEventRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

internal class GetEventImpl(
    private val eventRepository: GuestEventRepository
) : GetEvent, Converter {
    override fun <T : Any> fetchEvent(
        tableId: Int?,
        eventId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return eventRepository.getTableResponse(tableId, eventId)
            .onErrorResumeNext { toUnexpectedFailure(it) }
            .map { convertResult(it, type) }
    }

    private fun <T> toUnexpectedFailure(exception: Throwable): Single<Result<T, CustomError>> =
        Unexpected(cause = exception).let { Single.just(Failure(it)) }

    /**
     * The when has only an else branch, so any CustomError, including null or the Unexpected made
     * above, maps to NotFound with that error as cause.
     */
    private fun CustomError?.toUseCaseError(): ErrorResponse = when (this) {
        else -> EventError.NotFound(cause = this)
    }

    private fun <T : Any> convertResult(
        result: Result<*, CustomError>,
        type: KClass<T>
    ): Result<T, ErrorResponse> = when (result) {
        is Success -> {
            try {
                // A null value throws here and is caught below, the same way as a failed
                // conversion.
                Success(result.value!!.convert(type))
            } catch (exception: Exception) {
                Failure(error = EventError.NotFound(cause = exception))
            }
        }
        is Failure -> Failure(error = result.error.toUseCaseError())
    }
}
