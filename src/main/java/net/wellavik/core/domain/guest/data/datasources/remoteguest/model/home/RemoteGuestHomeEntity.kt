/*
 * Describes a guest home payload that Gson fills from JSON: a banner, lists of events, groups,
 * guests, guest lists, menus and tables, guest totals, flags, URLs and a pending-guest summary,
 * with the nested types below giving each list's element shape. Guests point to a group, list,
 * menu and table through integer id fields, and trackingInfo stays a raw JsonElement, so its shape
 * is not fixed here.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteBannerEntity

/**
 * Every property is nullable and defaults to null, so a key absent from the payload leaves that
 * property null; callers must check lists and totals alike before use. Each SerializedName names two
 * key spellings for the same property, such as "eventList" and "events".
 */
data class RemoteGuestHomeEntity(
    val banner: RemoteBannerEntity? = null,
    @SerializedName(value = "eventList", alternate = ["events"])
    val events: List<Event>? = null,
    @SerializedName(value = "groupList", alternate = ["groups"])
    val groups: List<Group>? = null,
    @SerializedName(value = "guestList", alternate = ["guests"])
    val guests: List<Guest>? = null,
    @SerializedName(value = "list", alternate = ["lists"])
    val lists: List<GuestList>? = null,
    @SerializedName(value = "menuList", alternate = ["menus"])
    val menus: List<Menu>? = null,
    val solviLia: PendingGuests? = null,
    val showOnboarding: Boolean? = null,
    val iconUrl: String? = null,
    val totalGuests: Int? = null,
    val totalAttending: Int? = null,
    val totalDeclined: Int? = null,
    @SerializedName(value = "tableList", alternate = ["tables"])
    val tableList: List<Table>? = null,
    val shareUrl: String? = null,
    val trackingInfo: JsonElement? = null,
) {
    /**
     * Reached only through Table.customType, next to the plain string in Table.type.
     */
    data class CustomTableType(
        val id: Int? = null,
        val title: String? = null,
    )
    /**
     * Gson fills iconURL from either the "iconUrl" or the "iconURL" key.
     */
    data class Event(
        @SerializedName(value = "iconUrl", alternate = ["iconURL"])
        val iconURL: String? = null,
        val id: Int? = null,
        val subtitle: String? = null,
        val title: String? = null,
    )
    /**
     * The canEdit and canRemove flags come per group and stay null when the key is absent.
     */
    data class Group(
        val canEdit: Boolean? = null,
        val canRemove: Boolean? = null,
        val id: Int? = null,
        val name: String? = null,
    )
    /**
     * Guest nests itself through relatedGuests, so a guest can carry a tree of guests of any
     * depth. status is a bare Int whose values are not interpreted in this model.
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
        val relatedGuests: List<Guest>? = null,
        val status: Int? = null,
        val parentId: Int? = null,
    )
    data class GuestList(
        val id: Int? = null,
        val title: String? = null,
    )
    /**
     * The title property is read from the "name" key or the "title" key.
     */
    data class Menu(
        val id: Int? = null,
        @SerializedName(value = "name", alternate = ["title"])
        val title: String? = null,
    )
    /**
     * Held by the top-level solviLia property, as a count and a title.
     */
    data class PendingGuests(
        val pendingNumber: Int? = null,
        val title: String? = null,
    )
    /**
     * customType is a nested object, while type is a plain string.
     */
    data class Table(
        val customType: CustomTableType? = null,
        val id: Int? = null,
        val name: String? = null,
        val size: Int? = null,
        val type: String? = null,
    )
}
