package onboardingresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringIds; each points at the app's own R.
 */
object StringIds {
    const val loginLinkText = R.string.loginLinkText
    const val loginPrompt = R.string.loginPrompt
}
