/*
 * Button model whose title and url are required, while its tracking parameters may be null.
 */
package net.wellavik.data.network.models.homescreen

data class RecommendedVendorButtonData(
    val title: String,
    val url: String,
    val trackingParams: TrackingParamsData?,
)
