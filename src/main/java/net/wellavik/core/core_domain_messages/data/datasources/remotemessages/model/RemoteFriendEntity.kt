/*
 * Holds one friend's remote data; every field is nullable and defaults to null.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

class RemoteFriendEntity(
    val id: Int? = null,
    val name: String? = null,
    val conversationUrl: String? = null,
    val avatar: RemoteAvatarEntity? = null
)
