package app.resources

import net.wellavik.launcher.R

/**
 * String ids of a chat message's accessibility text; each points at the app's R.
 */
object ResourceDefaults {
    const val messageDescription = R.string.chat_message_description
    const val messageAction = R.string.chat_message_action
}
