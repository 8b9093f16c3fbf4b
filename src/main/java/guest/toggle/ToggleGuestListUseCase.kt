/*
 * Contract that takes an event id and a list id and emits one Result holding either a Boolean or
 * an ErrorResponse.
 */
package guest.toggle

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface ToggleGuestListUseCase {
    fun toggleEventInList(eventId: Int, listId: Int): Single<Result<Boolean, ErrorResponse>>
}
