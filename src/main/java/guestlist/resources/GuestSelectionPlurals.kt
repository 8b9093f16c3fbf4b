package guestlist.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionPlurals; each points at the app's own R.
 */
object GuestSelectionPlurals {
    const val selectedGuestsTitle = R.plurals.selectedGuestsTitle
}
