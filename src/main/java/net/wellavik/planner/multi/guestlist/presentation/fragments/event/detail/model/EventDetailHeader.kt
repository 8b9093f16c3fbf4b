package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

/** The head of an event's guest list: its icon, title and guest totals. */
data class EventDetailHeader(
    val iconUrl: String?,
    val title: String?,
    val totalGuests: Int,
    val totalAttending: Int,
    val totalDeclined: Int
)
