/*
 * Builds the what's-new layer model from its entity, renaming subtitle to description, item name
 * to title and thumbMobile to imageUrl.
 */
package net.wellavik.launcher.presentation.homescreen.model.whatsnewlayer

import com.google.gson.JsonObject
import com.bravatec.android.lib.base.classes.Link
import whatsnew.WhatsNewLayer
import whatsnew.WhatsNewLayerEntity

fun WhatsNewLayerEntity.getMap() = WhatsNewLayer(
    title = title,
    description = subtitle,
    carousel = WhatsNewLayer.WhatsNewCarousel(
        title = carousel.title,
        items = carousel.items?.map { item ->
            WhatsNewLayer.WhatsNewCarouselItem(
                title = item.name,
                whatsNewLayoutType = item.type?.name?.let {
                    // valueOf throws IllegalArgumentException if the type's name matches no
                    // WhatsNewLayoutType constant; a null type gives a null layout type.
                    WhatsNewLayer.WhatsNewCarouselItem.WhatsNewLayoutType.valueOf(it)
                },
                imageUrl = item.thumbMobile,
                link = Link(
                    title = item.link.title,
                    url = item.link.url,
                    trackingParams = item.link.trackingParams ?: JsonObject()
                )
            )
        }
    ),
    button = WhatsNewLayer.WhatsNewButton(
        title = button.title,
        url = button.url
    )
)
