package guestselection

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionLayouts; each points at the app's own R.
 */
object GuestSelectionLayouts {
    const val guestFormItem = R.layout.guest_form_item
    const val inviteto_event = R.layout.inviteto_event
}
