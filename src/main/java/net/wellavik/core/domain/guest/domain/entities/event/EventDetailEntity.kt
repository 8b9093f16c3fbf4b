package net.wellavik.core.domain.guest.domain.entities.event

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Domain copy of RemoteEventDetailEntity: the same fields and JSON names, so a convert
 * between the two (and on to the screen models) keeps every value. The banner stays raw JSON.
 */
data class EventDetailEntity(
    val banner: JsonElement? = null,
    @SerializedName(value = "groupList", alternate = ["groups"])
    val groups: List<Group?>? = null,
    @SerializedName(value = "guestList", alternate = ["guests"])
    val guests: List<Guest?>? = null,
    @SerializedName(value = "iconUrl", alternate = ["iconURL"])
    val iconURL: String? = null,
    val id: Int? = null,
    @SerializedName(value = "listList", alternate = ["lists"])
    val lists: List<Lists?>? = null,
    @SerializedName(value = "menuList", alternate = ["menus"])
    val menus: List<Menu?>? = null,
    val solviLia: PendingGuests? = null,
    @SerializedName(value = "tableList", alternate = ["tables"])
    val tables: List<Table?>? = null,
    val title: String? = null,
    val totalAttending: Int? = null,
    val totalDeclined: Int? = null,
    val totalGuests: Int? = null,
    val numberOfNotAddedGuests: Int? = null,
    val shareUrl: String? = null,
    val trackingInfo: JsonElement? = null
) {
    data class CustomTableType(
        val id: Int? = null,
        val title: String? = null
    )

    data class Group(
        val canEdit: Boolean? = null,
        val id: Int? = null,
        val name: String? = null
    )

    /**
     * relatedGuests holds the same Guest type, so the data can nest to any depth. Code that walks
     * it must recurse or iterate and allow null lists and elements at every level.
     */
    data class Guest(
        val id: Int? = null,
        @SerializedName(value = "groupId", alternate = ["idGroup"])
        val idGroup: Int? = null,
        @SerializedName(value = "listId", alternate = ["idList"])
        val idList: Int? = null,
        @SerializedName(value = "menuId", alternate = ["idMenu"])
        val idMenu: Int? = null,
        @SerializedName(value = "tableId", alternate = ["idTable"])
        val idTable: Int? = null,
        val lastName: String? = null,
        val name: String? = null,
        @SerializedName(value = "relatedGuestList", alternate = ["relatedGuests"])
        val relatedGuests: List<Guest?>? = null,
        val status: Int? = null,
        val parentId: Int? = null
    )

    data class Lists(
        val id: Int? = null,
        @SerializedName(value = "name", alternate = ["title"])
        val name: String? = null
    )

    data class Menu(
        val id: Int? = null,
        @SerializedName(value = "name", alternate = ["title"])
        val name: String? = null
    )

    data class PendingGuests(
        val pendingNumber: Int? = null,
        val title: String? = null
    )

    data class Table(
        val customType: CustomTableType? = null,
        val id: Int? = null,
        val name: String? = null,
        val size: Int? = null,
        val type: String? = null
    )
}
