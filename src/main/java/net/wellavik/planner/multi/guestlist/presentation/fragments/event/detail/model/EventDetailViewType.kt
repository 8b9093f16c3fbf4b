package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

/** The tabs of the guest list: what the guests are sorted by. */
enum class EventDetailViewType { GROUPS, ATTENDANCE, MENU, SEATING_CHART, LISTS }
