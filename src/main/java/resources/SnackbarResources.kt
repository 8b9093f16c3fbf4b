package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through SnackbarResources; each points at the app's own R.
 */
object SnackbarResources {
    const val ERROR_ICON = R.drawable.error_icon
    const val ICON = R.drawable.icon
    const val TEXT_COLOR = R.color.TEXT_COLOR
}
