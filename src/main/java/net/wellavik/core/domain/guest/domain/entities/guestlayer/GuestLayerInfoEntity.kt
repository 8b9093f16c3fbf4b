/*
 * Immutable guest layer record where countryId is required and every other field defaults to null.
 */
package net.wellavik.core.domain.guest.domain.entities.guestlayer

data class GuestLayerInfoEntity(
    val cityId: String? = null,
    val cityDesc: String? = null,
    val countryId: String,
    val weddingDate: Long? = null,
    val phone: String? = null
)
