/*
 * Pairs a pending message's title with its link, both required and non-null.
 */
package net.wellavik.data.network.models.homescreen

data class PendingMessageData(
    val title: String,
    val link: String
)
