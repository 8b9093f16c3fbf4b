package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteBannerEntity

/**
 * Every field is nullable and defaults to null, so a payload that lacks any section still builds,
 * and readers must handle null everywhere. trackingInfo stays a raw JsonElement and is kept
 * unparsed here.
 */
data class RemoteEventAnalyticsEntity(
    val attendanceInfo: AttendanceInfo? = null,
    val banner: RemoteBannerEntity? = null,
    val groupsInfo: GroupsInfo? = null,
    val genderInfo: GenderInfo? = null,
    val guestStatsInfo: GuestStatsInfo? = null,
    @SerializedName(value = "iconUrl", alternate = ["iconURL"]) val iconURL: String? = null,
    val menuInfo: MenuInfo?= null,
    val title: String? = null,
    val trackingInfo: JsonElement? = null,
) {
    /**
     * Nothing here requires attending plus declined to equal total.
     */
    data class AttendanceInfo(
        val attending: Int? = null,
        val declined: Int? = null,
        val total: Int? = null,
    )

    data class GroupsInfo(
        @SerializedName(value = "itemList", alternate = ["items"]) val itemList: List<InfoItem>? = null,
        val title: String? = null,
    )

    data class GenderInfo(
        @SerializedName(value = "itemList", alternate = ["items"]) val itemList: List<InfoItem>? = null,
        val title: String? = null,
    )

    /**
     * colorHex is kept as the payload sends it, with no format check.
     */
    data class InfoItem(
        @SerializedName(value = "colorHex", alternate = ["color"]) val colorHex: String? = null,
        val title: String? = null,
        val count: Int? = null,
    )

    data class GuestStatsInfo(
        @SerializedName(value = "itemList", alternate = ["items"]) val itemList: List<GuestStatsInfoItem>? = null,
        val title: String? = null,
    )

    data class GuestStatsInfoItem(
        @SerializedName(value = "iconUrl", alternate = ["iconURL"]) val iconURL: String? = null,
        val title: String? = null,
        val count: Int? = null,
    )

    data class MenuInfo(
        @SerializedName(value = "itemList", alternate = ["items"]) val itemList: List<MenuInfoItem>? = null,
        val title: String? = null,
    )

    data class MenuInfoItem(
        val title: String? = null,
        val count: Int? = null,
    )
}
