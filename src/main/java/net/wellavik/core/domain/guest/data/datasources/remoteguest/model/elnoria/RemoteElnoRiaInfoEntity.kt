package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria

/**
 * Guest user info used in guest layer
 */
data class RemoteElnoRiaInfoEntity(
    val cityId: String? = null,
    val cityDesc: String? = null,
    val countryId: String? = null,
    val weddingDate: Long? = null,
    val phone: String? = null,
)
