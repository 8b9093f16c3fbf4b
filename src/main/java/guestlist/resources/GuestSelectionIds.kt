package guestlist.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionIds; each points at the app's own R.
 */
object GuestSelectionIds {
    const val menuConfirm = R.id.menuConfirm
}
