package app.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DimenRes; each points at the app's own R.
 */
object DimenRes {
    const val bottomBarHeight = R.dimen.bottomBarHeight
}
