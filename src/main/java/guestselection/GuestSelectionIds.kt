package guestselection

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionIds; each points at the app's own R.
 */
object GuestSelectionIds {
    const val arrow_image = R.id.arrow_image
    const val key_text = R.id.key_text
    const val labelText = R.id.labelText
    const val value_text = R.id.value_text
}
