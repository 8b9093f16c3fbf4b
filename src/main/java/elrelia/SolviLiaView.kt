package elrelia

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import viewmodel.BaseViewModel

interface SolviLiaView: BaseViewModel {

  val viewState: LiveData<ViewState>

  /**
   * Returns a mutable set, so callers can change the tracked ids.
   */
  val guestIds: MutableSet<Int>

  fun fetchSolviLia()

  fun confirmGuest(guestId: Int)

  fun confirmGuests(guestIdList: List<Int>)

  fun ignoreGuest(guestId: Int)

}
