/*
 * Holds one nullable CommunityResponse, so an absent community payload stays null.
 */
package net.wellavik.data.network.models.homescreen

data class CommunityData(
    val response: CommunityResponse?,
)
