/*
 * Contest card text, button and background, all nullable; it extends CardData like
 * CommunityResponse.
 */
package net.wellavik.data.network.models.homescreen

data class ContestResponse(
    val title: String?,
    val highlighted: String?,
    val description: String?,
    val button: LinkData?,
    val background: BackgroundData?,
) : CardData()
