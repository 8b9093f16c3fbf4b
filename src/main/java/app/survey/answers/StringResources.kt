package app.survey.answers

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringResources; each points at the app's own R.
 */
object StringResources {
    const val COMMENT_REQUIRED_FORMAT = R.string.COMMENT_REQUIRED_FORMAT
    const val backButtonDefault = R.string.backButtonDefault
    const val default_comment_hint = R.string.default_comment_hint
    const val invalidEmailError = R.string.invalidEmailError
    const val requiredFieldError = R.string.requiredFieldError
    const val submitButtonDefault = R.string.submitButtonDefault
}
