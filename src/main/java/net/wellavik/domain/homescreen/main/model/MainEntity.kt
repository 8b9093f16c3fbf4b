/*
 * Groups the home screen's data into one immutable value; as a data class it gets structural
 * equality and copy(), so updates create a new instance.
 */
package net.wellavik.domain.homescreen.main.model

import com.google.gson.JsonElement
import net.wellavik.data.network.models.homescreen.AlertData
import net.wellavik.domain.homescreen.avatar.model.AvatarEntity
import vendorreviews.VendorReviewsLayerEntity
import whatsnew.WhatsNewLayerEntity

/**
 * Only title, sections and the two Boolean flags are required; every other field is nullable and
 * may be absent.
 */
data class MainEntity(
    val title: String,
    val weddingDate: Long?,
    val backgroundPhoto: String?,
    val avatarOwner: AvatarEntity?,
    val avatarPartner: AvatarEntity?,
    val venueName: String?,
    val website: WebsiteEntity?,
    val menu: MenuEntity?,
    val sections: List<String>,
    val userData: UserDataEntity?,
    val cards: PreloadedCardsEntity?,
    val deals: MainDealsEntity?,
    val alerts: List<AlertData>?,
    val pendingMessages: PendingMessageEntity?,
    val trackingInfo: JsonElement?,
    val hasToShowInitPlanner: Boolean,
    val showElnoRia: Boolean,
    val whatsNewLayer: WhatsNewLayerEntity?,
    val vendorLayerEntity: VendorLayerEntity?,
    val soldeTroLayer: VendorReviewsLayerEntity?
)
