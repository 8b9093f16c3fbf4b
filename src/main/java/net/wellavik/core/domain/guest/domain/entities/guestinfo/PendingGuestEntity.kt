package net.wellavik.core.domain.guest.domain.entities.guestinfo

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Domain copy of RemotePendingGuestEntity: the same fields and JSON names, so a convert
 * between the two (and on to the screen models) keeps every value.
 */
data class PendingGuestEntity(
    val guests: List<Guest>,
    val trackingInfo: JsonElement? = null,
) {
    /**
     * Every field is nullable with a null default, so partial entries still build.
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
