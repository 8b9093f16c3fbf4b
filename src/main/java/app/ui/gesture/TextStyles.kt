package app.ui.gesture

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through TextStyles; each points at the app's own R.
 */
object TextStyles {
    const val SELECTED = R.style.SELECTED
    const val UNSELECTED = R.style.UNSELECTED
    const val checkedText = R.style.checkedText
    const val uncheckedText = R.style.uncheckedText
}
