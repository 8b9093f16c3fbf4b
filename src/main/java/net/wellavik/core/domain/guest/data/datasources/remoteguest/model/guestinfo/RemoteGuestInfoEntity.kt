/*
 * Describes the guest details read from the remote guest source as one Gson-mapped model whose
 * properties are all nullable and default to null. Events come as a nested list of event entities.
 * Related guests reuse this same type, so the model can nest. Menu and table choices borrow types
 * nested in the event entity.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

import com.google.gson.annotations.SerializedName

data class RemoteGuestInfoEntity(
    val address: String? = null,
    val ageRange: Int? = null,
    val gender: Int? = null,
    val city: String? = null,
    val email: String? = null,
    @SerializedName(value = "eventList", alternate = ["events"])
    val events: List<RemoteGuestInfoEventEntity>? = null,
    @SerializedName(value = "groupId", alternate = ["idGroup"])
    val groupId: Int? = null,
    @SerializedName(
        value = "id",
        alternate = ["idGuest", "guestId"],
    )
    val id: Int? = null,
    val lastName: String? = null,
    val mobile: String? = null,
    val name: String? = null,
    @SerializedName(
        value = "isHotelNeed",
        alternate = ["needsHotel"],
    )
    val needHotel: Boolean? = null,
    @SerializedName(
        value = "notes",
        alternate = ["note"],
    )
    val notes: String? = null,
    val phone: String? = null,
    @SerializedName(
        value = "relatedGuestList",
        alternate = ["relatedGuests"],
    )
    val relatedGuests: List<RemoteGuestInfoEntity>? = null,
    val state: String? = null,
    @SerializedName(
        value = "zipCode",
        alternate = ["zip"],
    )
    val zip: String? = null,
    val isCouple: Boolean? = null,
    @SerializedName(
        value = "shareUrl",
        alternate = ["shareURL"],
    )
    val shareUrl: String? = null,
    val idCity: String? = null,
    val idCountry: String? = null,
    val idRegion: String? = null,
    val status: Int? = null,
    val selectedMenu: RemoteGuestInfoEventEntity.SelectedMenu? = null,
    val selectedTable: RemoteGuestInfoEventEntity.SelectedTable? = null,
)
