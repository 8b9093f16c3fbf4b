package app.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringResources; each points at the app's own R.
 */
object StringResources {
    const val add_email = R.string.add_email
    const val cameraOption = R.string.cameraOption
    const val car_ui_role_name_button = R.string.car_ui_role_name_button
    const val car_ui_role_name_checkbox = R.string.car_ui_role_name_checkbox
    const val cropButtonTitle = R.string.cropButtonTitle
    const val dialogMessage = R.string.dialogMessage
    const val dialogTitle = R.string.dialogTitle
    const val downloadError = R.string.downloadError
    const val galleryOption = R.string.galleryOption
    const val genericError = R.string.genericError
    const val generic_not_selected = R.string.generic_not_selected
    const val generic_selected = R.string.generic_selected
    const val googleLoginError = R.string.googleLoginError
    const val guestlist_email_content_description = R.string.guestlist_email_content_description
    const val senderId = R.string.senderId
}
