package net.wellavik.planner.multi.guestlist.presentation.fragments.home.model

/** Where the guest list screen was opened from (null for the category path). */
sealed class GuestListNavigator {
    object Main : GuestListNavigator()
}
