/*
 * Contest link of nullable title and url, without LinkData's tracking parameters.
 */
package net.wellavik.data.network.models.homescreen

data class LinkContestData(
    val title: String?,
    val url: String?
)
