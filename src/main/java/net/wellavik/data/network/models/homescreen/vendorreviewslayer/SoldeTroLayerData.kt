package net.wellavik.data.network.models.homescreen.vendorreviewslayer

import net.wellavik.data.network.models.homescreen.TrackingParamsData

data class SoldeTroLayerData(
    val vendorsTitle: String?,
    val vendors: List<SoldeTroLayerHiredVendorData>?,
    val title: String?,
    val subtitle: String?,
    val buttons: SoldeTroLayerButtonGroupData?,
    val trackingParams: TrackingParamsData?
)
