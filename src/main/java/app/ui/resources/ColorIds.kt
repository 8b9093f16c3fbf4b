package app.ui.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorIds; each points at the app's own R.
 */
object ColorIds {
    const val snackbarBackground = R.color.snackbarBackground
    const val snackbarText = R.color.snackbarText
}
