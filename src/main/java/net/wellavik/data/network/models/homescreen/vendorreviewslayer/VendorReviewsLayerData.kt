/*
 * Models a reviews layer: a titled list of hired vendors, heading text, its button pair and
 * tracking data, all of them nullable.
 */
package net.wellavik.data.network.models.homescreen.vendorreviewslayer

import net.wellavik.data.network.models.homescreen.TrackingParamsData

data class VendorReviewsLayerData(
    val vendorsTitle: String?,
    val vendors: List<VendorReviewsLayerHiredVendorData>?,
    val title: String?,
    val subtitle: String?,
    val buttons: VendorReviewsLayerButtonGroupData?,
    val trackingParams: TrackingParamsData?
)
