/*
 * Describes a what's-new card as nested values, namely a title and subtitle, a carousel of items
 * with desktop and mobile thumbnails and a link, and one button; every field defaults to null.
 */
package net.wellavik.data.network.models.homescreen

import com.google.gson.JsonElement

class WhatsNewLayerData(
    val title: String? = null,
    val subtitle: String? = null,
    val carousel: Carousel? = null,
    val button: Button? = null
) : CardData()  {
    class Carousel(
        val title: String? = null,
        val items: List<CarouselItem>? = null,
    )
    class CarouselItem(
        val name: String? = null,
        val layout: Int? = null,
        val thumbDesktop: String? = null,
        val thumbMobile: String? = null,
        val link: Link? = null
    ) {
        /**
         * trackingParams stays a raw Gson JsonElement, so its shape is not checked here.
         */
        class Link(
            val title: String? = null,
            val url: String? = null,
            val trackingParams: JsonElement? = null
        )
    }

    class Button(
        val title: String? = null,
        val url: String? = null
    )
}
