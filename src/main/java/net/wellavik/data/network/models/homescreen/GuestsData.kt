package net.wellavik.data.network.models.homescreen

/**
 * Guests module – wrapper around its response.
 */
data class GuestsData(
    val response: GuestsResponseData?
)
