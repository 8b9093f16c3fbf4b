package guestlist.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionValues; each points at the app's own R.
 */
object GuestSelectionValues {
    const val menuItemEnabled = R.color.menuItemEnabled
    const val menuItemDisabled = R.color.menuItemDisabled
    const val snackbarBackground = R.color.snackbarBackground
    const val snackbarText = R.color.snackbarText
}
