package net.wellavik.data.network.models.homescreen

/** Item of the guest-list card. */
data class GuestListItem(
    val title: String?,
    val num: Int?,
    val type: String?
)
