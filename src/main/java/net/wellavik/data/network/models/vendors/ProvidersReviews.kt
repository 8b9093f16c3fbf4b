/*
 * Mutable vendor review settings; every field has a default, so no-argument construction works.
 */
package net.wellavik.data.network.models.vendors

data class ProvidersReviews(
    var showStarsInResultsList: Boolean = false,
    var reviewsVisibleForVendor: Boolean = false,
    var reviewsRatio: Int = 0,
    var numReviews: String = ""
)
