/*
 * Wraps the recommended-vendor payload, and that payload may be null.
 */
package net.wellavik.data.network.models.homescreen

data class RecommendedVendorData(
    val response: RecommendedVendorResponse?,
)
