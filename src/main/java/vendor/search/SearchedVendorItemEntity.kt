package vendor.search

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

/**
 * rating is -1 when the source had none; numReviews defaults to 0.
 * Tracking parameters are nullable, so some items carry none.
 */
data class SearchedVendorItemEntity(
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
