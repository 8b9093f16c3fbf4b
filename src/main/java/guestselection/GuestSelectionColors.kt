package guestselection

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionColors; each points at the app's own R.
 */
object GuestSelectionColors {
    const val attending_color = R.color.attending_color
    const val declined_color = R.color.declined_color
    const val pending_color = R.color.pending_color
    const val property_value_color = R.color.property_value_color
}
