/*
 * Holds a layer button's title, URL and tracking parameters, all nullable.
 */
package vendorreviews

import tracking.TrackingParamsData

data class VendorReviewsLayerButtonEntity(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsData?,
)
