package whatsnew

import com.google.gson.JsonElement

/**
 * The "what's new" layer of the home response: a title, a carousel of items and a button.
 */
data class WhatsNewLayerEntity(
    val title: String?,
    val subtitle: String?,
    val carousel: WhatsNewCarouselEntity,
    val button: WhatsNewButtonEntity
) {
    data class WhatsNewCarouselEntity(val title: String?, val items: List<WhatsNewCarouselItemEntity>?)

    data class WhatsNewCarouselItemEntity(
        val name: String?,
        val type: WhatsNewLayoutType?,
        val thumbDesktop: String?,
        val thumbMobile: String?,
        val link: WhatsNewCarouselLinkEntity
    ) {
        enum class WhatsNewLayoutType(val value: Int) { VERTICAL(1), HORIZONTAL(2) }

        data class WhatsNewCarouselLinkEntity(val title: String, val url: String, val trackingParams: JsonElement?)
    }

    data class WhatsNewButtonEntity(val title: String?, val url: String?)
}
