package guest.remover

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import t00.t_2

/**
 * Failures arrive as Result values inside t_2 and are never thrown.
 */
interface GuestRemover {

    fun removeGuest(guestId: Int): t_2<Result<Boolean, ErrorResponse>>

    fun removeGuests(guestIdList: List<Int>): t_2<Result<Boolean, ErrorResponse>>
}
