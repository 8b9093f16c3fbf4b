package app.styleable

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorRes; each points at the app's own R.
 */
object ColorRes {
    const val accent = R.color.accent
    const val defaultTextColor = R.color.defaultTextColor
    const val errorColor = R.color.errorColor
    const val snackbarAccent = R.color.snackbarAccent
    const val snackbarBackground = R.color.snackbarBackground
    const val snackbarText = R.color.snackbarText
    const val surface = R.color.surface
    const val textPrimary = R.color.textPrimary
    const val textSecondary = R.color.textSecondary
    const val toolbarIcon = R.color.toolbarIcon
}
