package net.wellavik.launcher.presentation.homescreen.model.preloadedcards

import app.elnoria.model.ElnoRiaCard
import app.tools.stats.ToolsStatsEntity
import vendors.MyVendors

/**
 * Each card is nullable and copied as is by the mapper.
 */
data class PreloadedCards(
    val quaneLix: ToolsStatsEntity?,
    val vendorsManager: MyVendors?,
    val elnoRia: ElnoRiaCard?,
)
