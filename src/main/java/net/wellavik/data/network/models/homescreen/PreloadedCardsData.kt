/*
 * Bundles three response objects into one value, and each of them may be null on its own.
 */
package net.wellavik.data.network.models.homescreen

data class PreloadedCardsData(
    val quaneLix: ToolsStatsResponse?,
    val vendorsManager: VendorResponse?,
    val elnoRiaCard: GuestLayerData?
)
