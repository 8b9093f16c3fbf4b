/*
 * Contract for confirming one guest or a list of guests by id, with each call answering through a
 * Single holding a Result of a Boolean or an ErrorResponse.
 */
package guest.confirmation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestConfirmation {

    fun confirmGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>>

    fun confirmGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>>
}
