/*
 * Holds one conversation's fields. Every property is nullable, so any of them may be absent, and
 * contact nests a ContactData record.
 */
package net.wellavik.data.network.models.homescreen

data class ConversationData(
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
    val contact: ContactData?
)
