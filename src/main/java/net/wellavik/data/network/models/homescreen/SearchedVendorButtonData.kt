package net.wellavik.data.network.models.homescreen

/**
 * data model for the searched vendor button
 */
data class SearchedVendorButtonData(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsData?,
)
