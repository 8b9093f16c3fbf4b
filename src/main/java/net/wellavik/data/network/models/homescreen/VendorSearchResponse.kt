/*
 * A CardData subtype wrapping an optional list of VendorSearchItemData and an optional bottomLink.
 */
package net.wellavik.data.network.models.homescreen

data class VendorSearchResponse(
    val items: List<VendorSearchItemData>?,
    val bottomLink: LinkData?
) : CardData()
