/*
 * Holds one nullable ContestResponse, so an absent contest payload stays null.
 */
package net.wellavik.data.network.models.homescreen

data class ContestData(
    val response: ContestResponse?,
)
