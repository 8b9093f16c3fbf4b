package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through AttrRes; each points at the app's own R.
 */
object AttrRes {
    const val toolbarStyle = R.attr.toolbarStyle
}
