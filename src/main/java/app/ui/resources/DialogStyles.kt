package app.ui.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DialogStyles; each points at the app's own R.
 */
object DialogStyles {
    const val defaultWindowAnimations = R.style.defaultWindowAnimations
    const val dialogTheme = R.style.dialogTheme
    const val verticalWindowAnimations = R.style.verticalWindowAnimations
}
