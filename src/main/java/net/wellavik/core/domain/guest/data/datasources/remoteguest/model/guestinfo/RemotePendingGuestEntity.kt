/*
 * Holds pending guests with nullable contact fields, plus tracking data kept as raw, untyped JSON.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class RemotePendingGuestEntity(
    val guests: List<Guest>,
    val trackingInfo: JsonElement? = null,
) {
    /**
     * Gson fills id from either the "id" or the "idGuest" key.
     */
    data class Guest(
        @SerializedName(
            value = "id",
            alternate = ["idGuest"],
        )
        val id: Int? = null,
        val name: String? = null,
        val lastName: String? = null,
        val email: String? = null,
    )
}
