/*
 * Fetches the event from the guest event repository and converts it into a type the caller
 * chooses. Stream errors are folded into a Failure wrapping Unexpected before mapping, so the
 * returned Single carries every outcome as a Result. A Success is converted with convert from
 * Converter. Repository failures go through toUseCaseError, where only NotFound becomes
 * FetchEventError.CauseError; BadRequest falls to Unexpected here.
 */
package guest.eventfetch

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

class EventFetcherImpl(
    private val guestEventRepository: GuestEventRepository,
) : EventFetcher, Converter {

    override fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return guestEventRepository.getEventJson()
            .onErrorResumeNext { error: Throwable -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> {
                        // Conversion runs inside map, so a thrown Exception is caught here and
                        // returned as a Failure instead of ending the Single with an error.
                        // Throwables that are not Exceptions are not caught.
                        try {
                            Success(result.value.convert(type))
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }

                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    // Maps repository errors to the errors exposed by this use case
    private fun toUseCaseError(error: CustomError): ErrorResponse =
        when (error) {
            is NotFound -> FetchEventError.CauseError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
}
