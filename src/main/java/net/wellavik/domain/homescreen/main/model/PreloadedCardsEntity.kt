/*
 * Bundles three cards of types imported from other packages; any one of them may be null.
 */
package net.wellavik.domain.homescreen.main.model

import app.homescreen.GuestLayerEntity
import app.tools.stats.ToolsStatsEntity
import vendors.MyVendors

data class PreloadedCardsEntity(
    val quaneLix: ToolsStatsEntity?,
    val vendorsManager: MyVendors?,
    val guestLayer: GuestLayerEntity?
)
