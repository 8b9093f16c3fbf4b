package app.attrs

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Strings; each points at the app's own R.
 */
object Strings {
    const val acceptLegalConditionsMessage = R.string.acceptLegalConditionsMessage
    const val agree = R.string.agree
    const val alternativeCityLabel = R.string.alternativeCityLabel
    const val alternativeCityPlaceholder = R.string.alternativeCityPlaceholder
    const val cancel = R.string.cancel
    const val city = R.string.city
    const val defaultCountryId = R.string.defaultCountryId
    const val emailAlreadyInUseMessage = R.string.emailAlreadyInUseMessage
    const val emailInvalidError = R.string.emailInvalidError
    const val invalidMailError = R.string.invalidMailError
    const val invalidPasswordError = R.string.invalidPasswordError
    const val legalConditionsText = R.string.legalConditionsText
    const val login = R.string.login
    const val nameMinLengthError = R.string.nameMinLengthError
    const val noInternetMessage = R.string.noInternetMessage
    const val ok = R.string.ok
    const val passwordLengthMessage = R.string.passwordLengthMessage
    const val signedInWithFacebook = R.string.signedInWithFacebook
    const val signedInWithGoogle = R.string.signedInWithGoogle
    const val unexpectedErrorMessage = R.string.unexpectedErrorMessage
}
