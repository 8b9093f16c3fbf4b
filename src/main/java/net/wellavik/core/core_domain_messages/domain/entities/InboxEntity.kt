/*
 * Immutable inbox snapshot: counts, category and folder lists sharing the Item type, conversation
 * summaries with their contact, and raw tracking JSON. It has no behavior.
 */
package net.wellavik.core.core_domain_messages.domain.entities

import com.google.gson.JsonElement

class InboxEntity(
    val hasFriends: Boolean,
    val conversationsCount: Int,
    val categories: List<Item>,
    val folders: List<Item>,
    val conversations: List<Conversation>,
    val trackingInfo: JsonElement?,
    val pendingMessages: Int
) {
    class Contact(
        val id: Int,
        val name: String,
        val online: Boolean,
        val avatar: AvatarEntity? = null
    )

    /**
     * id is a String here, while ConversationEntity uses an Int id.
     */
    class Conversation(
        val id: String,
        val folderId: Int,
        val body: String?,
        val messagesCount: Int,
        val lastMessageDate: Long,
        val unreadMessagesCount: Int,
        val read: Boolean,
        val reminder: String?,
        val contact: Contact,
        val archived: Boolean,
        val url: String,
        val type: Int
    )

    /**
     * Serves both categories and folders.
     */
    class Item(
        val id: Int,
        val title: String
    )
}
