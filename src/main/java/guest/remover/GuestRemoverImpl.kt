/*
 * Removes guests through the repository and reports the outcome as a Result rather than a stream
 * error. Single removal delegates to the list version, and every repository failure is rewrapped
 * as the guest-removal error type by toUseCaseError.
 */
package guest.remover

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single

class GuestRemoverImpl(
    private val guestRepository: GuestRepository,
) : GuestRemover {

    override fun removeGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>> {
        // A one-element list keeps both paths on the same error handling.
        return removeGuests(listOf(guestId))
    }

    /**
     * Stream errors become Failure(Unexpected), which the map then rewraps as
     * GuestRemovalCauseError like any repository failure, so callers get one error type.
     */
    override fun removeGuests(guestIdList: List<Int>):
            Single<Result<Boolean, ErrorResponse>> =
        guestRepository.deleteGuests(guestIdList)
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }

    /**
     * CustomError is passed as the Throwable cause, so it must itself be a Throwable subtype; the
     * original error stays reachable through cause.
     */
    fun toUseCaseError(error: CustomError): ErrorResponse =
        GuestRemovalError.GuestRemovalCauseError(error)
}
