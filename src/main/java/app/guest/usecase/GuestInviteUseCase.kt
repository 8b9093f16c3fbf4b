/*
 * Contract for adding guests to an event, reporting Boolean success or an ErrorResponse.
 */
package app.guest.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestInviteUseCase {
    fun addGuests(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>>
}
