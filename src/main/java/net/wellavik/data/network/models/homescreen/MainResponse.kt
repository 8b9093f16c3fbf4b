/*
 * Top-level home-screen payload grouping user data, main info, preloaded cards and several
 * optional layers.
 */
package net.wellavik.data.network.models.homescreen

import com.google.gson.JsonElement
import net.wellavik.data.network.models.homescreen.vendorreviewslayer.VendorReviewsLayerData

/**
 * trackingInfo stays a raw Gson JsonElement, so its shape is not fixed here; the layers and menu
 * may be null.
 */
data class MainResponse(
    val sections: List<String>,
    val userData: UserDataData,
    val mainInfo: MainInfoData,
    val dealsLayer: MainDealsData?,
    val trackingInfo: JsonElement?,
    val cards: List<PreloadedCardsData>,
    val whatsNewLayer: WhatsNewLayerData?,
    val vendorLayer: VendorLayerData?,
    val menu: MenuData?,
    val soldeTroLayer: VendorReviewsLayerData?
)
