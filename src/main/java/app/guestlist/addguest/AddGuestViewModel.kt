package app.guestlist.addguest

import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import viewmodel.BaseViewModel

/**
 * What the add-guests screen (addguest.ui.AddGuestFragment) asks of its view model: the guests not
 * yet in the event, grouped, with a name filter and a selection that confirm adds to the event.
 */
interface AddGuestViewModel : BaseViewModel {
    val state: MutableLiveData<ViewState>
    var isFiltering: Boolean

    fun loadGuests()
    fun onSearchTextChanged(text: String)
    fun onSelectAllChanged(isChecked: Boolean)
    fun onGuestDeselected(guest: Guest)
    fun onConfirmClicked()
    fun getSelectedCount(): Int
}
