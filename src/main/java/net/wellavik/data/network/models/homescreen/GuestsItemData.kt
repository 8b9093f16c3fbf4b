package net.wellavik.data.network.models.homescreen

/** URL and app link of a guests item. */
data class GuestsItemData(
    val url: String?,
    val appLink: String?
)
