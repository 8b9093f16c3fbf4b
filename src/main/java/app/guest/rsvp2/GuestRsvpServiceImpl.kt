/*
 * Fetches guests from the repository and converts each GuestEntity to the requested type, turning
 * every failure into an ErrorResponse. Both fetch methods share mapResult. In it, stream errors
 * are resumed as Failure values, repository CustomErrors are translated by toErrorResponse, and
 * conversion exceptions become ErrorResponse.Unexpected.
 */
package app.guest.rsvp2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import guest.repository.InvitationWebsiteRepository

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

class GuestRsvpServiceImpl(
    private val guestRsvpRepository: InvitationWebsiteRepository
) : GuestRsvpService, Converter {

    override fun <T : Any> fetchAll(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> {
        return guestRsvpRepository.getAllGuests().mapResult(type)
    }

    override fun <T : Any> fetchForEvent(
        eventId: Int,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>> {
        return guestRsvpRepository.getEventGuests(eventId).mapResult(type)
    }

    /**
     * onErrorResumeNext must come before map, so a stream error becomes Failure(Unexpected) and
     * then passes through map. That Unexpected matches neither NotFound nor NoInternet, so it ends
     * up as ErrorResponse.Unexpected.
     */
    private fun <T : Any> Single<Result<List<GuestEntity>, CustomError>>.mapResult(type: KClass<T>) =
        onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(toErrorResponse(result.error))
                    is Success -> {
                        // Any single conversion failure fails the whole list: with three guests
                        // where the second throws, the result is Failure with no partial list.
                        try {
                            val response = result.value.map { it.convert(type) }
                            Success(response)
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                }
            }

    /**
     * Only NotFound gets the RSVP-specific type. Each other CustomError is still passed in as the
     * cause.
     */
    private fun toErrorResponse(customError: CustomError): ErrorResponse {
        return when (customError) {
            is NotFound -> {
                RsvpErrorResponse.NotFound(customError)
            }

            is NoInternet -> {
                ErrorResponse.NoInternet(customError)
            }

            else -> {
                ErrorResponse.Unexpected(customError)
            }
        }
    }
}
