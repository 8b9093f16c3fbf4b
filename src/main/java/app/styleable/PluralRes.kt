package app.styleable

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through PluralRes; each points at the app's own R.
 */
object PluralRes {
    const val archiveFailed = R.plurals.archiveFailed
    const val conversationsArchived = R.plurals.conversationsArchived
    const val conversationsMarkedRead = R.plurals.conversationsMarkedRead
    const val conversationsMarkedUnread = R.plurals.conversationsMarkedUnread
    const val conversationsMoved = R.plurals.conversationsMoved
    const val conversationsRemoved = R.plurals.conversationsRemoved
    const val deleteConversationsMessage = R.plurals.deleteConversationsMessage
    const val markReadFailed = R.plurals.markReadFailed
    const val markUnreadFailed = R.plurals.markUnreadFailed
    const val moveFailed = R.plurals.moveFailed
    const val selectedConversations = R.plurals.selectedConversations
}
