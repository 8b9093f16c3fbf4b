package app.guest.move

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/** Puts an event's guests on one of its menus. */
interface GuestMover {
    fun moveGuests(guestIdList: List<Int>, menuId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>>
}
