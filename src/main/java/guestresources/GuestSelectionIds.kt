package guestresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionIds; each points at the app's own R.
 */
object GuestSelectionIds {
    const val viewInput = R.id.form_label_tv_label
}
