package guest.datasource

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

/**
 * Adapts GuestEventRepository to EventDataSource, translating CustomError into ErrorResponse.
 */
internal class GuestEventDataSource(
    private val guestEventRepository: GuestEventRepository,
) : EventDataSource, Converter {

    override fun <T : Any> fetchEventAs(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // The error handed to this lambda becomes a Failure with Unexpected as its cause.
        return guestEventRepository.getEventForm(eventId)
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> {
                        val value = result.value

                        // Any Exception thrown by convert becomes an Unexpected failure instead of
                        // escaping.
                        try {
                            Success(value.convert(type))
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * Only NotFound and NoInternet keep their meaning; every other CustomError becomes Unexpected.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse {
        return when (error) {
            is NotFound -> UseCaseError.NotFoundError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }
}
