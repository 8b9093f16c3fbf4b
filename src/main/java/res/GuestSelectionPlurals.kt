package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionPlurals; each points at the app's own R.
 */
object GuestSelectionPlurals {
    const val guest_count = R.plurals.guest_count
}
