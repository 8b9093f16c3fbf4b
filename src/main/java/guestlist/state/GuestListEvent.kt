/*
 * Guest-list events: an idle state, loaded group items, or deleted guests, the last two carrying
 * the affected list.
 */
package guestlist.state

import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

sealed class GuestListEvent {

    object Idle : GuestListEvent()
    class GroupsLoaded(val groupList: List<GuestListGroupItem>) : GuestListEvent()
    class GuestsDeleted(val deletedGuestList: List<Guest>) :
        GuestListEvent()
}
