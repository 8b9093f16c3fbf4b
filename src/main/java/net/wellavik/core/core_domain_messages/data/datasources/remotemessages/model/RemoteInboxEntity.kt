/*
 * Models an inbox response as nested read-only classes. The top level holds counts, category and
 * folder lists, and conversations. Each Conversation embeds one Contact, which may carry an
 * avatar. Every field is nullable, so consumers must handle any value being absent.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

import com.google.gson.JsonElement

class RemoteInboxEntity(
    val hasFriends: Boolean? = null,
    val conversationsCount: Int? = null,
    val categories: List<Item>? = null,
    val folders: List<Item>? = null,
    val conversations: List<Conversation>? = null,
    val trackingInfo: JsonElement?,
    val pendingMessages: Int? = null,
) {

    class Item(
        val id: Int? = null,
        val title: String? = null,
    )

    class Contact(
        val id: Int? = null,
        val name: String? = null,
        val online: Boolean? = null,
        val avatar: RemoteAvatarEntity? = null,
    )

    /**
     * Unlike its sibling fields, type has no default, so callers must pass it explicitly, even as
     * null.
     */
    class Conversation(
        val id: Int? = null,
        val folderId: Int? = null,
        val body: String? = null,
        val messagesCount: Int? = null,
        val lastMessageDate: Long? = null,
        val unreadMessagesCount: Int? = null,
        val read: Boolean? = null,
        val reminder: String? = null,
        val contact: Contact? = null,
        val archived: Boolean? = null,
        val url: String? = null,
        val type: Int?,
    )
}
