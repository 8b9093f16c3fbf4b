/*
 * Copies title, subtitle and button title from a GuestLayerEntity into a card; image and callback
 * stay null.
 */
package app.guestlayer.model

import app.homescreen.GuestLayerEntity

fun GuestLayerEntity.toGuestLayerCard(): GuestLayerCard {
    return GuestLayerCard(
        title= this.title,
        subtitle = this.subtitle,
        buttonTitle = this.buttonTitle
    )

}
