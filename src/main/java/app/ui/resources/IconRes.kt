package app.ui.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through IconRes; each points at the app's own R.
 */
object IconRes {
    const val backIcon = R.drawable.back_icon
    const val closeIcon = R.drawable.close_icon
}
