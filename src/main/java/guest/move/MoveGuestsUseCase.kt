/*
 * Contract for moving guests into a list of an event, emitting one Result.
 */
package guest.move

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface MoveGuestsUseCase {

    fun moveGuests(
        guestIdList: List<Int>,
        listId: Int,
        eventId: Int
    ): Single<Result<Boolean, ErrorResponse>>
}
