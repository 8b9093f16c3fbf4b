package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorResources; each points at the app's own R.
 */
object ColorResources {
    const val SNACKBAR_BACKGROUND = R.color.SNACKBAR_BACKGROUND
    const val snackbarErrorBackground = R.color.snackbarErrorBackground
    const val snackbarSuccessBackground = R.color.snackbarSuccessBackground
    const val snackbarText = R.color.snackbarText
}
