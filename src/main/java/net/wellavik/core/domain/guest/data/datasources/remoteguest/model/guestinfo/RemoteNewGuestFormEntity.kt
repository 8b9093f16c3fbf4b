/*
 * Describes the remote new-guest form payload: events, groups, the guest's info, a share link and
 * raw tracking data. Gson's SerializedName alternates let renamed fields read either key spelling.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * trackingInfo stays an untyped JsonElement, so Gson keeps any JSON shape without mapping it.
 */
data class RemoteNewGuestFormEntity(
    @SerializedName(value = "eventList", alternate = ["events"])
    val events: List<RemoteGuestInfoEventEntity>? = null,
    @SerializedName(value = "groupList", alternate = ["groups"])
    val groups: List<Group>? = null,
    val guestInfo: RemoteGuestInfoEntity? = null,
    @SerializedName(value = "shareUrl", alternate = ["shareURL"])
    val shareURL: String? = null,
    val trackingInfo: JsonElement? = null,
){
    data class Group(
        val id: Int? = null,
        @SerializedName(value = "name", alternate = ["title"]) val name: String? = null,
    )
}
