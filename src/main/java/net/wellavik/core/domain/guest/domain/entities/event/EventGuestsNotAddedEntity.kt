package net.wellavik.core.domain.guest.domain.entities.event

import com.google.gson.annotations.SerializedName

/**
 * Domain copy of RemoteEventGuestsNotAddedEntity: the same fields and JSON names, so a convert
 * between the two (and on to the screen models) keeps every value.
 */
data class EventGuestsNotAddedEntity(
    val guests: List<Guest>,
    val groups: List<Group>
) {
    data class Group(
        val canEdit: Boolean? = null,
        val id: Int? = null,
        val name: String? = null,
    )

    /**
     * Every field is nullable and defaults to null, so callers must handle any missing value.
     * relatedGuests nests further Guest entries.
     */
    data class Guest(
        @SerializedName("id", alternate = ["idGuest"])
        val id: Int? = null,
        @SerializedName("groupId", alternate = ["idGroup"])
        val groupId: Int? = null,
        @SerializedName("listId", alternate = ["idList"])
        val listId: Int? = null,
        @SerializedName("menuId", alternate = ["idMenu"])
        val menuId: Int? = null,
        @SerializedName("tableId", alternate = ["idTable"])
        val tableId: Int? = null,
        val lastName: String? = null,
        val name: String? = null,
        @SerializedName("relatedGuestList", alternate = ["relatedGuests"])
        val relatedGuests: List<Guest>? = null,
        val status: Int? = null
    )
}
