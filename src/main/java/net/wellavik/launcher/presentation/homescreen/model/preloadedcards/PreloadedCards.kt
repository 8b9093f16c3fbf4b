/*
 * Holds the three optional home-screen cards, any of which may be null, as built by the
 * PreloadedCardsEntity mapper.
 */
package net.wellavik.launcher.presentation.homescreen.model.preloadedcards

import app.guestlayer.model.GuestLayerCard
import app.tools.stats.ToolsStatsEntity
import vendors.MyVendors

data class PreloadedCards(
    val quaneLix: ToolsStatsEntity?,
    val vendorsManager: MyVendors?,
    val guestLayer: GuestLayerCard?,
)
