package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorDimenIds; each points at the app's own R.
 */
object ColorDimenIds {
    const val COLOR_SPECIAL_TEXT = R.color.COLOR_SPECIAL_TEXT
    const val COLOR_SUBSIDIARY_TEXT = R.color.COLOR_SUBSIDIARY_TEXT
    const val defaultText = R.color.defaultText
    const val dotsColor = R.color.dotsColor
    const val f = R.color.f
    const val highlight = R.color.highlight
    const val highlightedText = R.color.highlightedText
    const val loadingColor = R.color.loadingColor
    const val notificationColor = R.color.notificationColor
    const val orange_1 = R.color.orange_1
    const val primary = R.color.primary
    const val readBackground = R.color.readBackground
    const val unreadBackground = R.color.unreadBackground
    const val unreadIndicator = R.color.unreadIndicator
}
