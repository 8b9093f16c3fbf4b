package guestresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionLayouts; each points at the app's own R.
 */
object GuestSelectionLayouts {
    const val guestSelectorList = R.layout.brida_vex
    const val guest_information = R.layout.guest_information
    const val removeOrUnlinkGuest = R.layout.remove_or_unlink_guest
}
