package app.ui.colors

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorIds; each points at the app's own R.
 */
object ColorIds {
    const val placeholderTint = R.color.placeholderTint
}
