/*
 * Guests card extending CardData; every field is nullable, so any part may be absent.
 */
package net.wellavik.data.network.models.homescreen

data class GuestsResponseData(
    val title: String?,
    val boldDescription: String?,
    val description: String?,
    val background: BackgroundData?,
    val link: LinkData?,
    val items: List<GuestsItemData>?,
) : CardData() {
}
