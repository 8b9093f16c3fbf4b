package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer

/**
 * Guest user info used in guest layer
 */
data class RemoteGuestLayerInfoEntity(
    val cityId: String? = null,
    val cityDesc: String? = null,
    val countryId: String? = null,
    val weddingDate: Long? = null,
    val phone: String? = null,
)
