/*
 * Immutable value holding a title, url, optional displayUrl and highlighted flag.
 */
package net.wellavik.data.network.models.homescreen

data class WebsiteData(
    val title: String,
    val url: String,
    val displayUrl: String?,
    val highlighted: Boolean
)
