package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Strings; each points at the app's own R.
 */
object Strings {
    const val accept = R.string.accept
    const val country = R.string.country
    const val dismiss = R.string.dismiss
    const val emailUpdated = R.string.emailUpdated
    const val genericError = R.string.genericError
    const val invalidEmail = R.string.invalidEmail
    const val locale = R.string.locale
    const val localeCountry = R.string.localeCountry
    const val localeLanguage = R.string.localeLanguage
    const val loginLink = R.string.loginLink
    const val loginPrompt = R.string.loginPrompt
    const val loginTitle = R.string.loginTitle
    const val registerTitle = R.string.registerTitle
    const val videoError = R.string.videoError
}
