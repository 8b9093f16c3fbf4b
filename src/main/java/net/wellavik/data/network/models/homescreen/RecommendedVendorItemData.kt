/*
 * Vendor item model whose four text fields and isMatch are required, while rating, review count,
 * saved and tracking may be null.
 */
package net.wellavik.data.network.models.homescreen

data class RecommendedVendorItemData(
    val title: String,
    val image: String,
    val url: String,
    val label: String,
    val isMatch: Boolean,
    val rating: Float?,
    val numReviews: Int?,
    val saved: Boolean?,
    val trackingParams: TrackingParamsData?,
)
