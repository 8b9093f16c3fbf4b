/*
 * Describes one hired vendor; tracking stays raw JSON, unlike the typed TrackingParamsData that
 * the buttons use.
 */
package net.wellavik.data.network.models.homescreen.vendorreviewslayer

import com.google.gson.JsonElement

data class VendorReviewsLayerHiredVendorData(
    val name: String?,
    val image: String?,
    val categoryName: String?,
    val url: String?,
    val tracking: JsonElement?
)
