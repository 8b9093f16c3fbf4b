package net.wellavik.core.domain.guest.domain.entities.guestinfo

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Domain copy of RemoteNewGuestFormEntity: the same fields and JSON names, so a convert
 * between the two (and on to the screen models) keeps every value.
 */
data class NewGuestFormEntity(
    @SerializedName(value = "eventList", alternate = ["events"])
    val events: List<GuestInfoEventEntity>? = null,
    @SerializedName(value = "groupList", alternate = ["groups"])
    val groups: List<Group>? = null,
    val guestInfo: GuestInfoEntity? = null,
    @SerializedName(value = "shareUrl", alternate = ["shareURL"])
    val shareURL: String? = null,
    val trackingInfo: JsonElement? = null,
){
    data class Group(
        val id: Int? = null,
        @SerializedName(value = "name", alternate = ["title"]) val name: String? = null,
    )
}
