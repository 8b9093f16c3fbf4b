package net.wellavik.data.network.models.homescreen

/**
 * Guest-list module – wrapper around its response.
 */
data class GuestListData(
    val response: GuestListResponse
)
