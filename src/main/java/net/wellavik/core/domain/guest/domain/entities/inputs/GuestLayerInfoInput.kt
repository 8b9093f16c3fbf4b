/*
 * Guest layer input where every field is nullable and weddingDate arrives as text.
 */
package net.wellavik.core.domain.guest.domain.entities.inputs

data class GuestLayerInfoInput(
    val cityId: String?,
    val countryId: String?,
    val weddingDate: String?,
    val phone: String?
)
