/*
 * Pairs a nullable text with a nullable LinkContestData link.
 */
package net.wellavik.data.network.models.homescreen

data class ContestVendorsData(
    val text: String?,
    val link: LinkContestData?,
)
