package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Strings; each points at the app's own R.
 */
object Strings {
    const val accept = R.string.accept
    const val genericError = R.string.genericError
    const val invalidEmail = R.string.invalidEmail
    const val invalidPassword = R.string.invalidPassword
    const val loginSubtitle = R.string.loginSubtitle
    const val networkError = R.string.networkError
    const val signUpLink = R.string.signUpLink
    const val unexpectedError = R.string.unexpectedError
}
