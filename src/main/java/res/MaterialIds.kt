package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through MaterialIds; each points at the app's own R.
 */
object MaterialIds {
    const val snackbarText = R.id.snackbar_text
}
