/*
 * Link of title, url and tracking parameters, any of which may be null.
 */
package net.wellavik.data.network.models.homescreen

data class LinkData(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsData?
)
