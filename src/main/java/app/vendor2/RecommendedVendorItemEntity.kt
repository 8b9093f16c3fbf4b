package app.vendor2

import tracking.TrackingParams

/**
 * rating is -1 when absent; numReviews defaults to 0 and saved to false.
 */
data class RecommendedVendorItemEntity(
    val title: String,
    val imageUrl: String,
    val url: String,
    val label: String,
    val isMatch: Boolean,
    val rating: Float,
    val numReviews: Int,
    val saved: Boolean,
    val trackingParams: TrackingParams?
)
