package guestselection

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionDimens; each points at the app's own R.
 */
object GuestSelectionDimens {
    const val attendance_text_size = R.dimen.attendance_text_size
    const val big_bottom_padding = R.dimen.big_bottom_padding
    const val property_text_size = R.dimen.property_text_size
    const val sectionHorizontalMargin = R.dimen.sectionHorizontalMargin
    const val vertical_padding = R.dimen.vertical_padding
}
