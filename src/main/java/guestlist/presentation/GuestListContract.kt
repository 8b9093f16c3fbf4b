/*
 * Declares the guest list view model's surface: selected guests, an optional event id, observable
 * view state, and operations that edit the selection, act on selected guests and publish groups.
 */
package guestlist.presentation

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

internal interface GuestListContract {
    val guests: List<Guest>
    val eventId: Int?
    val viewState: LiveData<ViewState>

    fun updateGroups(groups: List<GuestListGroupItem>)
    fun removeGuest(guest: Guest)
    fun selectGuest(guest: Guest)
    fun deleteGuests()
    fun removeFromEvent()
    fun editGuestStatus(statusId: Int)
    fun postGroupsView()
}
