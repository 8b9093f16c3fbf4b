/*
 * Contract for a pending-guests screen model: it exposes view state and the IDs of handled guests,
 * plus actions to load, confirm and ignore guests.
 */
package pendingguests

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import viewmodel.BaseViewModel

interface PendingGuestsView: BaseViewModel {

  val viewState: LiveData<ViewState>

  val guestIds: MutableSet<Int>

  fun fetchPendingGuests()

  fun confirmGuest(guestId: Int)

  fun confirmGuests(guestIdList: List<Int>)

  fun ignoreGuest(guestId: Int)

}
