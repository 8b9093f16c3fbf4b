package model

import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuest

/**
 * What the pending-guests screen shows: the loaded list, one guest gone after a confirm or ignore,
 * or every guest confirmed (the screen closes).
 */
sealed class PendingGuestsEvent {
    data class ListUpdate(val guests: List<PendingGuest>) : PendingGuestsEvent()
    data class GuestRemoved(val removedGuest: Int) : PendingGuestsEvent()
    object CloseAction : PendingGuestsEvent()
}
