/*
 * Immutable pair of a link title and its URL.
 */
package net.wellavik.data.network.models.homescreen

data class MainLink(
    val title: String,
    val url: String
)
