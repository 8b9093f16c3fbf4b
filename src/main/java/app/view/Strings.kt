package app.view

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Strings; each points at the app's own R.
 */
object Strings {
    const val accept = R.string.accept
    const val accountExists = R.string.accountExists
    const val alreadyRegistered = R.string.alreadyRegistered
    const val birthdayRequired = R.string.birthdayRequired
    const val cancel = R.string.cancel
    const val cityLabel = R.string.cityLabel
    const val cityLabelUs = R.string.cityLabelUs
    const val cityPlaceholderUs = R.string.cityPlaceholderUs
    const val cityRequired = R.string.cityRequired
    const val countryRequired = R.string.countryRequired
    const val defaultCountryId = R.string.defaultCountryId
    const val genericError = R.string.genericError
    const val invalidEmail = R.string.invalidEmail
    const val invalidPassword = R.string.invalidPassword
    const val legalConditions = R.string.legalConditions
    const val legalConditionsRequired = R.string.legalConditionsRequired
    const val logIn = R.string.logIn
    const val loginAction = R.string.loginAction
    const val nameTooLong = R.string.nameTooLong
    const val networkError = R.string.networkError
    const val ok = R.string.ok
    const val otherRole = R.string.otherRole
    const val passwordLength = R.string.passwordLength
    const val requiredFieldNote = R.string.requiredFieldNote
    const val roleRequired = R.string.roleRequired
    const val signedInWithFacebook = R.string.signedInWithFacebook
    const val signedInWithGoogle = R.string.signedInWithGoogle
}
