package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

import net.wellavik.launcher.R

/** The tabs of the guest list: what the guests are sorted by, each with its tab name. */
enum class EventDetailViewType(val stringResId: Int) {
    GROUPS(R.string.guest_list_tab_groups),
    ATTENDANCE(R.string.guest_list_tab_attendance),
    MENU(R.string.guest_list_tab_menu),
    SEATING_CHART(R.string.guest_list_tab_seating_chart),
    LISTS(R.string.guest_list_tab_lists),
}
