package net.wellavik.data.network.models.homescreen

/**
 * Vendor “found” card.
 */
data class FoundData(
    val title: String?,
    val vendor: VendorInfoData,
    val trackingParams: TrackingParamsData?
)
