/*
 * Pairs a main button with a close button; either may be null.
 */
package net.wellavik.data.network.models.homescreen.vendorreviewslayer

data class VendorReviewsLayerButtonGroupData(
    val main: VendorReviewsLayerButtonData?,
    val close: VendorReviewsLayerButtonData?,
)
