/*
 * One entry of WebsitesResponse.items, where layout is the only non-nullable field.
 */
package net.wellavik.data.network.models.homescreen

data class WebsitesDataItem(
    val name: String?,
    val layout: Int,
    val thumbDesktop: String?,
    val thumbMobile: String?,
    val link: LinkData?
)
