/*
 * Bundles a title with options, link and tracking data, each of them nullable.
 */
package net.wellavik.data.network.models.homescreen

data class VendorLayerData(
    val title: String?,
    val options: OptionsData?,
    val link: LinkData?,
    val trackingParamsData: TrackingParamsData?,
)
