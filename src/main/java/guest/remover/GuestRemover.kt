package guest.remover

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/**
 * Failures arrive as Result values inside Single and are never thrown.
 */
interface GuestRemover {

    fun removeGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>>

    fun removeGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>>
}
