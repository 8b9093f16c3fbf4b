package net.wellavik.data.network.models.homescreen

/**
 * Concrete payload for guest-list modules.
 */
data class GuestListResponse(
    val title: String?,
    val description: String?,
    val background: BackgroundData?,
    val items: List<GuestListItem>?,
    val link: LinkData
) : CardData()
