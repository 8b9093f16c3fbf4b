package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ResIds; each points at the app's own R.
 */
object ResIds {
    const val checkIcon = R.id.checkIcon
    const val divider = R.id.divider
    const val startIcon = R.id.startIcon
    const val title = R.id.title
}
