/*
 * Holds one listed vendor with its rating, review count and saved flag; every field may be null.
 */
package net.wellavik.data.network.models.homescreen

data class SearchedVendorItemData(
    val title: String?,
    val image: String?,
    val url: String?,
    val label: String?,
    val isMatch: Boolean?,
    val rating: Float?,
    val numReviews: Int?,
    val saved: Boolean?,
    val trackingParams: TrackingParamsData?
)
