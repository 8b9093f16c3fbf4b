package website

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/**
 * The home's wedding-website card, as website.WebsiteMappers builds it from the API's
 * WebsitesData. Written from that mapper (fields and nested types as it names them).
 */
data class WebsiteEntity(
    val type: WebsiteType,
    val templateId: Int?,
    val isHorizontal: Boolean,
    val title: String,
    val description: String,
    val numVisits: String?,
    val link: WebsiteLinkEntity?,
    val editLink: WebsiteLinkEntity?,
    val shareLink: WebsiteLinkEntity?,
    val thumbDesktop: String?,
    val thumbMobile: String?,
    val thumbLegacy: String?,
    val items: List<WebsiteItemEntity>?,
    val show: GoogleAnalyticsEvent?
) {
    data class WebsiteLinkEntity(val title: String?, val url: String?)

    /** The card's state: no website yet, one being customized, one created. */
    enum class WebsiteType(val value: String) {
        EMPTY("empty"),
        CUSTOMIZATION("customization"),
        CREATED("created")
    }
}
