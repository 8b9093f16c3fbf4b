/*
 * Groups a titled, linked, nullable list of deal items and extends CardData.
 */
package net.wellavik.data.network.models.homescreen

data class DealsResponse(
    val title: String?,
    val description: String?,
    val link: LinkData?,
    val items: List<DealsDataItem>?
) : CardData()
