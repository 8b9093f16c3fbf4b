package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionDrawables; each points at the app's own R.
 */
object GuestSelectionDrawables {
    const val ic_menu = R.drawable.ic_menu
}
