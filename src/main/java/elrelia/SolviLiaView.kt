package elrelia

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import viewmodel.BaseViewModel

interface SolviLiaView: BaseViewModel {

  fun getViewState(): LiveData<ViewState>

  /**
   * Returns a mutable set, so callers can change the tracked ids.
   */
  fun getGuestIds(): MutableSet<Int>

  fun fetchSolviLia()

  fun confirmGuest(guestId: Int)

  fun confirmGuests(guestIdList: List<Int>)

  fun ignoreGuest(guestId: Int)

}
