/*
 * Four nullable string fields, all defaulting to null, nested inside WeddingInfoEntity.
 */
package net.wellavik.core.domain.guest.domain.entities.invitations

data class WeddingWebsiteEntity(
    val adminUrl: String? = null,
    val couplePath: String? = null,
    val path: String? = null,
    val premiumUrl: String? = null,
)
