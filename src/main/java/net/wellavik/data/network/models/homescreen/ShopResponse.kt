/*
 * Holds a shop card's nullable title, description, background and button link as a CardData.
 */
package net.wellavik.data.network.models.homescreen

data class ShopResponse(
    val title: String?,
    val description: String?,
    val background: BackgroundData?,
    val button: LinkData?
) : CardData()
