/*
 * Declares what the guest list screen reads from its model (view state, full and filtered
 * contacts, selected guests) and the load and filter actions it triggers.
 */
package app.guestlist.presentation

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import contactlist.ListItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import viewmodel.BaseViewModel

interface GuestListView : BaseViewModel {

    val viewState: LiveData<ViewState>
    fun getSelectedGuests(): List<RSVPGuest>
    fun getContacts(): List<ListItem>
    fun getFilteredContacts(): List<ListItem>
    fun loadGuests()
    fun filterContacts(text: String)
}
