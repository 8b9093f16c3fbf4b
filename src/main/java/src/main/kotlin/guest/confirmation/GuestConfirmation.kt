package guest.confirmation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import t00.t_2

/**
 * Both calls report outcomes, failures included, as a Result carrying ErrorResponse.
 */
interface GuestConfirmation {

    fun confirmGuest(guestId: Int): t_2<Result<Boolean, ErrorResponse>>

    fun confirmGuests(guestIdList: List<Int>): t_2<Result<Boolean, ErrorResponse>>
}
