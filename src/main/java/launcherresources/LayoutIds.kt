package launcherresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through LayoutIds; each points at the app's own R.
 */
object LayoutIds {
    const val dialogChat = R.layout.dialog_chat
    const val viewMoreMenuUser = R.layout.view_more_menu_user
}
