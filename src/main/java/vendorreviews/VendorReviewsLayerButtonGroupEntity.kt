package vendorreviews

/**
 * Either button may be null.
 */
data class VendorReviewsLayerButtonGroupEntity(
    val main: VendorReviewsLayerButtonEntity?,
    val close: VendorReviewsLayerButtonEntity?,
)
