package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionColors; each points at the app's own R.
 */
object GuestSelectionColors {
    const val menuItemActive = R.color.menuItemActive
    const val menuItemInactive = R.color.menuItemInactive
}
