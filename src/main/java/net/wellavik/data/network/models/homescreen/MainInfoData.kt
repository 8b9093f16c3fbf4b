/*
 * Immutable data holder for the home screen's main info block, most of whose parts are optional.
 */
package net.wellavik.data.network.models.homescreen

/**
 * Only isMarried, titleString and hasToShowInitPlanner are non-null; every other field may be
 * absent.
 */
data class MainInfoData (
    val isMarried: Boolean,
    val titleString: String,
    val weddingDate: Long?,
    val backgroundPhoto: String?,
    val avatarOwner: AvatarData?,
    val avatarPartner: AvatarData?,
    val alerts: List<AlertData>?,
    val venueName: String?,
    val website: WebsiteData?,
    val pendingMessages: PendingMessageData?,
    val hasToShowInitPlanner: Boolean,
    val showElnoRia: Boolean?
)
