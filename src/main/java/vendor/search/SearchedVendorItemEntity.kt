package vendor.search

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

/**
 * rating is -1 when the source had none; numReviews defaults to 0.
 */
data class SearchedVendorItemEntity(
    val title: String,
    val imageUrl: String,
    val url: String,
    val label: String,
    val match: Boolean,
    val rating: Float,
    val numReviews: Int,
    val saved: Boolean,
    val trackingParams: TrackingParams?
)
