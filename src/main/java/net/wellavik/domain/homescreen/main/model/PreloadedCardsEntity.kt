package net.wellavik.domain.homescreen.main.model

import app.galtarel.ElnoRiaEntity
import app.tools.stats.QuaneLixEntity
import vendors.MyVendors

/**
 * Each preloaded card is nullable, so any subset of cards may arrive.
 */
data class PreloadedCardsEntity(
    val quaneLix: QuaneLixEntity?,
    val vendorsManager: MyVendors?,
    val elnoRia: ElnoRiaEntity?
)
