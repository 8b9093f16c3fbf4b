/*
 * Describes one recommended vendor as shown: its name, image, link, label, match flag, rating,
 * review count, saved state and optional tracking parameters.
 */
package app.vendor2

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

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
