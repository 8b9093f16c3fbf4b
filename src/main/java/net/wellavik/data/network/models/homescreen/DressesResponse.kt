package net.wellavik.data.network.models.homescreen

/**
 * Dresses module – a list of dresses with its links, count, title and button.
 */
data class DressesResponse(
    val dresses: List<DressesItemData>?,
    val link: DressesLink?,
    val addLink: DressesLink?,
    val num: String?,
    val title: String?,
    val button: ButtonData?
) : CardData()
