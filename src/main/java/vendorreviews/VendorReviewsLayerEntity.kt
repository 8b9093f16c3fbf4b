/*
 * Describes a vendor reviews layer: a titled vendor list, a title and subtitle, a button group and
 * tracking parameters.
 */
package vendorreviews

import tracking.TrackingParamsData

data class VendorReviewsLayerEntity(
    val vendorsTitle: String?,
    val vendors: List<VendorReviewsLayerHiredVendorEntity>?,
    val title: String?,
    val subtitle: String?,
    val buttons: VendorReviewsLayerButtonGroupEntity?,
    val trackingParams: TrackingParamsData?,
)
