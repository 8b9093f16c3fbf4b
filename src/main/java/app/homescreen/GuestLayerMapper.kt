/*
 * Converts network guest layer data into the entity, replacing each null field with an empty
 * string.
 */
package app.homescreen

import net.wellavik.data.network.models.homescreen.GuestLayerData

fun GuestLayerData.toEntity(): GuestLayerEntity =
    GuestLayerEntity(
        title = this.title.orEmpty(),
        subtitle = this.subtitle.orEmpty(),
        buttonTitle = this.buttonTitle.orEmpty(),
        imageUrl = this.imageUrl.orEmpty()
    )
