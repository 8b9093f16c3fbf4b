package app.guest.remove

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/**
 * Removes guests from an event; the outcome comes back as a Result value.
 */
interface GuestRemover {
    /**
     * @return a success or a failure end state.
     */
    fun removeGuests(
        eventId: Int,
        guestIdList: List<Int>,
    ): Single<Result<Boolean, ErrorResponse>>
}
