package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionIds; each points at the app's own R.
 */
object GuestSelectionIds {
    const val MENU_SEND = R.id.MENU_SEND
    const val actionCreate = R.id.actionCreate
    const val actionSave = R.id.actionSave
    const val toolbar_send_menu = R.id.toolbar_send_menu
}
