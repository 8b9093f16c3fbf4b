/*
 * Carries text, url and color, each nullable, so callers must handle absent values.
 */
package net.wellavik.data.network.models.homescreen

data class ActionsData(
    val text: String?,
    val url: String?,
    val color: String?
)
