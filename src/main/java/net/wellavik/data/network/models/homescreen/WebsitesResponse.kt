/*
 * A CardData subtype carrying one website card's text, links, thumbnails and optional list of
 * items.
 */
package net.wellavik.data.network.models.homescreen

data class WebsitesResponse(
    val type: String,
    val templateId: Int?,
    val layout: Int?,
    val title: String,
    val description: String,
    val numVisits: String?,
    val link: LinkData,
    val editLink: LinkData?,
    val shareLink: LinkData?,
    val thumbDesktop: String?,
    val thumbMobile: String?,
    val thumbLegacy: String?,
    val items: List<WebsitesDataItem>?,
) : CardData()
