package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringRes; each points at the app's own R.
 */
object StringRes {
    const val general_no_connection_msg = R.string.general_no_connection_msg
    const val general_no_connection_title = R.string.general_no_connection_title
    const val general_refresh_button_title_upp = R.string.general_refresh_button_title_upp
    const val signin_component_onboarding_title_title = R.string.signin_component_onboarding_title_title
    const val signin_error_msg = R.string.signin_error_msg
}
