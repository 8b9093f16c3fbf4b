/*
 * Sends a guest's invitation email through the repository and reshapes the outcome for RSVP
 * callers. A request error is first turned into a Failure holding Unexpected. Then the map step
 * converts every failure's library error into an ErrorResponse type, while Success values pass
 * through untouched.
 */
package app.guest.rsvp

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.InvitationWebsiteRepository
import io.reactivex.rxjava3.core.Single

class GuestRsvpService(private val guestRsvpRepository: InvitationWebsiteRepository) : GuestRsvpApi {

    /**
     * The error handler runs before map, so a request error is converted too: Failure(Unexpected)
     * goes through toUseCaseError like any other failure.
     */
    override fun sendInvitation(guestId: Int, email: String): Single<Result<Boolean, ErrorResponse>> =
        guestRsvpRepository.sendGuestEmail(guestId, email)
            // A failed request becomes an unexpected failure result
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }

    /**
     * NotFound and BadRequest share the RSVP-specific error, which keeps the original as its
     * cause. NoInternet stays distinct, and anything else falls to Unexpected.
     */
    private fun CustomError.toUseCaseError() =
        when (this) {
            is NotFound,
            is BadRequest -> RsvpError.RsvpCauseError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
