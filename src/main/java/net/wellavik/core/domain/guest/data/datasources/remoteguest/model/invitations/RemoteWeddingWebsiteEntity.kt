package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations

/**
 * Holds the wedding website's admin, couple, plain and premium paths or URLs, all nullable.
 */
data class RemoteWeddingWebsiteEntity(
    val adminUrl: String? = null,
    val couplePath: String? = null,
    val path: String? = null,
    val premiumUrl: String? = null
)
