package app.guestlist.addguest.state

import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter.GuestListItem2

/** What the add-guests screen shows: its grouped guests, or that the chosen ones were added. */
sealed class AddGuestsState {
    data class GuestsEmpty(val items: List<GuestListItem2>) : AddGuestsState()
    data class GuestsAdded(val items: List<GuestListItem2>) : AddGuestsState()
    data class GuestsUpdated(val items: List<GuestListItem2>, val updateList: Boolean) : AddGuestsState()
    object GuestsDone : AddGuestsState()
}
