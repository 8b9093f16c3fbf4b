package net.wellavik.data.network.models.homescreen

/**
 * data model to create the searchable text item
 */
data class SearchData(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsData?,
)
