package launcherresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Styles; each points at the app's own R.
 */
object Styles {
    const val TOOLS_BOTTOM_SHEET = R.style.TOOLS_BOTTOM_SHEET
    const val chatDialog = R.style.chatDialog
}
