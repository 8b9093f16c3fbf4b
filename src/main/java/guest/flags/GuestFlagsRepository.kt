/*
 * Reads a boolean flag through the invitation website repository's setPreference call and maps its
 * failures onto the flags error types. Stream errors first become Failure values, so the map step
 * sees every failure and routes it through toUseCaseError, while Success values pass through
 * unchanged.
 */
package guest.flags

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

class GuestFlagsRepository(
    private val guestRsvpRepository: InvitationWebsiteRepository
) : FlagsRepository {

    override fun getFlag(keySuffix: String): Single<Result<Boolean, ErrorResponse>> {
        // The key is the default key, an underscore and the suffix: for example, suffix "guest"
        // gives "email_confirmed_guest" in group "Flags".
        return guestRsvpRepository.setPreference(getGroupName(), "${getKey()}_$keySuffix")
            // Stream errors turn into an unexpected failure result
            .onErrorResumeNext { throwable -> Single.just(Failure(Unexpected(cause = throwable))) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> result
                }
            }
    }

    /**
     * NotFound becomes the flags-only NotFoundError, NoInternet stays a generic ErrorResponse, and
     * anything else, including wrapped stream errors, becomes ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError() = when (this) {
        is NotFound -> UseCaseError.NotFoundError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
