/*
 * Pairs a nullable title with a nullable url, so both may be absent.
 */
package net.wellavik.data.network.models.homescreen

data class DressesLink(
    val title: String?,
    val url: String?
)
