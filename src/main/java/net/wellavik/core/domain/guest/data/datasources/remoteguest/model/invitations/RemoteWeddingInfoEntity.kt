package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations

/**
 * Couple names, date, location, vendor id and website; date is a nullable Long, null when absent.
 */
data class RemoteWeddingInfoEntity(
    val userName: String? = null,
    val partnerName: String? = null,
    val date: Long? = null,
    val location: String? = null,
    val vendorId: Int? = null,
    val website: RemoteWeddingWebsiteEntity? = null
)
