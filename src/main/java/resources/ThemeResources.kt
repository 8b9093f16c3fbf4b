package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ThemeResources; each points at the app's own R.
 */
object ThemeResources {
    const val DIALOG_STYLE = R.style.DIALOG_STYLE
    const val MESSAGE_TEXT = R.style.MESSAGE_TEXT
    const val REQUEST_RSVP_DIALOG = R.style.REQUEST_RSVP_DIALOG
    const val bottomSheetTheme = R.style.bottomSheetTheme
    const val defaultTextStyle = R.style.defaultTextStyle
    const val dialogFullScreenTheme = R.style.dialogFullScreenTheme
    const val dialogStyle = R.style.dialogStyle
    const val disabledTextStyle = R.style.disabledTextStyle
    const val fullScreenDialog = R.style.fullScreenDialog
}
