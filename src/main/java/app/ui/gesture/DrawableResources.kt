package app.ui.gesture

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DrawableResources; each points at the app's own R.
 */
object DrawableResources {
    const val avatarPlaceholder = R.drawable.avatar_placeholder
    const val bg_button_active = R.drawable.bg_button_active
    const val bg_button_inactive = R.drawable.bg_button_inactive
    const val budget = R.drawable.budget
    const val cardsDivider = R.drawable.cards_divider
    const val checklist = R.drawable.checklist
    const val guestList = R.drawable.guest_list
    const val ic_messages = R.drawable.ic_messages
    const val other = R.drawable.other
    const val placeholder_cover = R.drawable.placeholder_cover
    const val vendor = R.drawable.vendor
    const val website = R.drawable.website
    const val websiteIcon = R.drawable.website_icon
}
