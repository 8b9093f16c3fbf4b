package guest.ignore

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/**
 * Ignores one guest waiting for review after a web RSVP.
 */
interface IgnoreGuestUseCase {
    fun ignore(guestId: Int): Single<Result<Boolean, ErrorResponse>>
}
