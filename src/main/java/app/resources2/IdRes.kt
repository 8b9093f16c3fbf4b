package app.resources2

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through IdRes; each points at the app's own R.
 */
object IdRes {
    const val saveMenuItem = R.id.saveMenuItem
}
