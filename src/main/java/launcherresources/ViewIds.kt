package launcherresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ViewIds; each points at the app's own R.
 */
object ViewIds {
    const val avatarImage = R.id.avatarImage
    const val avatarLetter = R.id.avatarLetter
    const val badgeMessages = R.id.badgeMessages
    const val chatContainer = R.id.chatContainer
    const val chatWebView = R.id.chatWebView
    const val loginButton = R.id.loginButton
    const val userMessages = R.id.userMessages
    const val userName = R.id.userName
    const val userProfile = R.id.userProfile
    const val userRole = R.id.userRole
}
