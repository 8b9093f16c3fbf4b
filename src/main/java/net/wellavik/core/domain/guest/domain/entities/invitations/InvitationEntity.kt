/*
 * Invitation data whose fields are all nullable except weddingInfo, which defaults to an empty
 * WeddingInfoEntity.
 */
package net.wellavik.core.domain.guest.domain.entities.invitations

data class InvitationEntity(
    val title: String? = null,
    val message: String? = null,
    val coverUrl: String? = null,
    val eventId: Int? = null,
    val weddingInfo: WeddingInfoEntity = WeddingInfoEntity(),
)
