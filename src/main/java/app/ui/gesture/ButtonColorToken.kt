package app.ui.gesture

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ButtonColorToken; each points at the app's own R.
 */
object ButtonColorToken {
    const val BUTTON_TEXT_COLOR = R.color.BUTTON_TEXT_COLOR
    const val active = R.color.active
    const val avatarBackground = R.color.avatarBackground
    const val avatar_fallback = R.color.avatar_fallback
    const val copiedBackground = R.color.copiedBackground
    const val copyBackground = R.color.copyBackground
    const val filterItemText = R.color.filterItemText
    const val header_highlight = R.color.header_highlight
    const val hintText = R.color.hintText
    const val iconBackground = R.color.iconBackground
    const val inactive = R.color.inactive
    const val linkColor = R.color.linkColor
    const val linkText = R.color.linkText
    const val locationPrimaryText = R.color.locationPrimaryText
    const val locationSecondaryText = R.color.locationSecondaryText
    const val reviewHighlight = R.color.reviewHighlight
    const val snackbarBackground = R.color.snackbarBackground
    const val snackbarText = R.color.snackbarText
    const val textColor = R.color.textColor
    const val valueText = R.color.valueText
}
