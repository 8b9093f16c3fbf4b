package guestselection

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionIds; each points at the app's own R.
 */
object GuestSelectionIds {
    const val arrow_image = R.id.key_value_horizontal_iv_arrow
    const val key_text = R.id.key_value_horizontal_tv_key
    const val labelText = R.id.form_label_tv_label
    const val value_text = R.id.key_value_horizontal_tv_value
}
