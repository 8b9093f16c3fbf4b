/*
 * Remote invitation data with title, message, cover, event id and wedding details, each nullable
 * and defaulting to null.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations

data class RemoteInvitationEntity(
    val title: String? = null,
    val message: String? = null,
    val coverUrl: String? = null,
    val eventId: Int? = null,
    val weddingInfo: RemoteWeddingInfoEntity? = null
)
