package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionLayouts; each points at the app's own R.
 */
object GuestSelectionLayouts {
    const val item_gender_stats = R.layout.item_gender_stats
    const val item_guest_stats = R.layout.item_guest_stats
}
