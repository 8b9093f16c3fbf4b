/*
 * Loads the guests of an event that are not yet added and turns the repository's result into a
 * Result of the caller's type. A thrown error is first turned into a Failure, so downstream only
 * sees Result values. A Success value is converted to T, and a Failure's CustomError is mapped to
 * an ErrorResponse.
 */
package app.guest.fetch2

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

class GuestFetcherImpl(private val repository: GuestEventRepository) : GuestFetcher, Converter {

    override fun <T : Any> fetchGuests(
        eventId: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> =
        repository
            .getGuestsNotAdded(eventId)
            .onErrorResumeNext(::toUnexpectedFailure)
            .map { result -> mapToUseCaseResult(type, result) }

    /**
     * A Failure holds no value, so it fits whatever value the repository yields before it is
     * converted to T.
     */
    private fun toUnexpectedFailure(error: Throwable): Single<Result<Nothing, CustomError>> =
        Single.just(Failure(Unexpected(cause = error)))

    private fun <T : Any> mapToUseCaseResult(
        model: KClass<T>,
        result: Result<*, CustomError>
    ): Result<T, ErrorResponse> =
        when (result) {
            is Success ->
                try {
                    // The value is asserted non-null. A null value or a failed conversion is
                    // caught below and becomes an Unexpected Failure, not an error signal on the
                    // Single.
                    Success(result.value!!.convert(model))
                } catch (e: Throwable) {
                    Failure(ErrorResponse.Unexpected(e))
                }

            is Failure -> Failure(result.error.toErrorResponse())
        }

    /**
     * NotFound maps to the fetch error and NoInternet passes through; every other error becomes
     * Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        when (this) {
            is NotFound -> FetchError.NotFoundFetchError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
