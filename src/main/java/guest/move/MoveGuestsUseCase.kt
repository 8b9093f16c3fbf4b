package guest.move

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import t00.t_2

/**
 * Adds the given guests to list listId within event eventId.
 */
interface MoveGuestsUseCase {

    fun moveGuests(
        guestIdList: List<Int>,
        listId: Int,
        eventId: Int
    ): t_2<Result<Boolean, ErrorResponse>>
}
