package guestlistres

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestListColors; each points at the app's own R.
 */
object GuestListColors {
    const val menuItemDisabled = R.color.menuItemDisabled
    const val menuItemEnabled = R.color.menuItemEnabled
    const val snackbarBackground = R.color.snackbarBackground
    const val snackbarText = R.color.snackbarText
}
