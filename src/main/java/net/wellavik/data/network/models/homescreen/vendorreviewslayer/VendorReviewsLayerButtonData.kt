/*
 * Holds one button's title, target url and typed tracking data; any field may be null.
 */
package net.wellavik.data.network.models.homescreen.vendorreviewslayer

import net.wellavik.data.network.models.homescreen.TrackingParamsData

data class VendorReviewsLayerButtonData(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsData?,
)
