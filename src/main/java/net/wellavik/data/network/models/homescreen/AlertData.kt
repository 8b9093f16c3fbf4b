/*
 * Carries alert fields; only appearanceDelay and imageUrl may be null.
 */
package net.wellavik.data.network.models.homescreen

data class AlertData(
    val type: String,
    val title: String,
    val subtitle: String,
    val url: String,
    val appearanceDelay: Long?,
    val imageUrl: String?,
)
