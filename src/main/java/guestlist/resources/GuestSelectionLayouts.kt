package guestlist.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionLayouts; each points at the app's own R.
 */
object GuestSelectionLayouts {
    const val GUEST_SELECTOR = R.layout.guest_selector
    const val banner = R.layout.banner
    const val callToAction = R.layout.call_to_action
    const val eventDetailTabs = R.layout.event_detail_tabs
    const val guestChip = R.layout.guest_chip
    const val guestListGroup = R.layout.guest_list_group
    const val pendingGuestsBanner = R.layout.solvi_lia_banner
}
