/*
 * Immutable value holder for a titled URL; only displayUrl may be null.
 */
package net.wellavik.domain.homescreen.main.model

data class WebsiteEntity(
    val title: String,
    val url: String,
    val displayUrl: String?,
    val highlighted: Boolean
)
