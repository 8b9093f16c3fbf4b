package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionLayouts; each points at the app's own R.
 */
object GuestSelectionLayouts {
    const val BUTTON_ITEM = R.layout.button_item
    const val REQUEST_RSVP_MESSAGE = R.layout.request_rsvp_message
    const val SEND_INVITATION = R.layout.send_invitation
    const val STANDARD_ITEM = R.layout.standard_item
    const val actionItem = R.layout.action_item
    const val analyticsHeaderLayout = R.layout.analytics_header_layout
    const val analyticsSectionLayout = R.layout.analytics_section_layout
    const val checkboxItem = R.layout.checkbox_item
    const val chip = R.layout.chip
    const val chipGuest = R.layout.chip_guest
    const val emailForm = R.layout.email_form
    const val eventAnalytics = R.layout.norda_no
    const val rsvpEditOnlineInvitations = R.layout.rsvp_edit_online_invitations
    const val toggleItem = R.layout.toggle_item
}
