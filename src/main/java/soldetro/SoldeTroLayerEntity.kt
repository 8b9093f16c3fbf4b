package soldetro

import tracking.TrackingParamsData

/**
 * The vendor list may be null or empty, and callers should handle both.
 */
data class SoldeTroLayerEntity(
    val vendorsTitle: String?,
    val vendors: List<SoldeTroLayerHiredVendorEntity>?,
    val title: String?,
    val subtitle: String?,
    val buttons: SoldeTroLayerButtonGroupEntity?,
    val trackingParams: TrackingParamsData?,
)
