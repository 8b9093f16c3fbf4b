/*
 * Holds one inbox conversation's fields as nullable values, including message counts, read and
 * archived flags, and an optional contact.
 */
package app.inbox.entity

data class ConversationEntity(
    val id: Long?,
    val folderId: Int?,
    val body: String?,
    val messagesCount: Int?,
    val lastMessageDate: Long?,
    val unreadMessagesCount: Int?,
    val read: Boolean?,
    val archived: Boolean?,
    val reminder: String?,
    val url: String?,
    val type: Int?,
    val contact: ContactEntity?
)
