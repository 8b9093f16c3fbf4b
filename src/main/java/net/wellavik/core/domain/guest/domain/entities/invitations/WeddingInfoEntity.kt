/*
 * Wedding details nested in InvitationEntity; every field is nullable except website, which
 * defaults to an empty WeddingWebsiteEntity.
 */
package net.wellavik.core.domain.guest.domain.entities.invitations

data class WeddingInfoEntity(
    val userName: String? = null,
    val partnerName: String? = null,
    val date: Long? = null,
    val location: String? = null,
    val vendorId: Int? = null,
    val website: WeddingWebsiteEntity = WeddingWebsiteEntity(),
)
