/*
 * Carries city, country, wedding date and an optional phone, all as strings.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer

class RemoteGuestLayerInfoInput(
    val cityId: String,
    val countryId: String,
    val weddingDate: String,
    val phone: String? = null,
)
