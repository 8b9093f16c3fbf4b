package app.common

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through BasicStrings; each points at the app's own R.
 */
object BasicStrings {
    const val rate_app_description = R.string.rate_app_description
    const val rate_app_description_step2 = R.string.rate_app_description_step2
    const val rate_app_no_thanks = R.string.rate_app_no_thanks
    const val rate_app_no_thanks_step2 = R.string.rate_app_no_thanks_step2
    const val rate_app_ok_step2 = R.string.rate_app_ok_step2
    const val rate_app_remind_later = R.string.rate_app_remind_later
    const val rate_app_title = R.string.rate_app_title
    const val rate_app_title_step2 = R.string.rate_app_title_step2
}
