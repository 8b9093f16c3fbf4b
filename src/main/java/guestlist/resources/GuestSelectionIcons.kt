package guestlist.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionIcons; each points at the app's own R.
 */
object GuestSelectionIcons {
    const val DELETE_GUESTS = R.drawable.delete_guests
    const val MOVE = R.drawable.move
    const val STATUS_CHANGED = R.drawable.status_changed
    const val TOOLBAR_NAVIGATION = R.drawable.toolbar_navigation
}
