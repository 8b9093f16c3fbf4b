package formviewresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorIds; each points at the app's own R.
 */
object ColorIds {
    const val hintColor = R.color.hintColor
    const val textColor = R.color.textColor
}
