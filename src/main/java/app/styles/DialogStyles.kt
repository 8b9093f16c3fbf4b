package app.styles

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DialogStyles; each points at the app's own R.
 */
object DialogStyles {
    const val FullScreenDialogTheme = R.style.FullScreenDialogTheme
}
