package guest.ignore

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single

/**
 * Declines the guest in the repository; every failure but a lost connection is NotIgnored.
 */
class IgnoreGuestUseCaseImpl(private val guestRepository: GuestRepository) : IgnoreGuestUseCase {
    override fun ignore(guestId: Int): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.declineGuests(listOf(guestId)).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(
                    if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                    else IgnoreGuestError.NotIgnored(result.error)
                )
            }
        }
}
