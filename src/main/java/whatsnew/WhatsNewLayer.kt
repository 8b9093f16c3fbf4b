package whatsnew

import com.bravatec.android.lib.base.classes.Link

/**
 * The "what's new" layer as the home screen shows it.
 */
data class WhatsNewLayer(
    val title: String?,
    val description: String?,
    val carousel: WhatsNewCarousel,
    val button: WhatsNewButton
) {
    data class WhatsNewCarousel(val title: String?, val items: List<WhatsNewCarouselItem>?)

    data class WhatsNewCarouselItem(
        val title: String?,
        val whatsNewLayoutType: WhatsNewLayoutType?,
        val imageUrl: String?,
        val link: Link
    ) {
        enum class WhatsNewLayoutType { VERTICAL, HORIZONTAL }
    }

    data class WhatsNewButton(val title: String?, val url: String?)
}
