package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

import com.google.gson.JsonElement
import `in`.c_2

/**
 * trackingInfo stays an untyped JsonElement and is null when not supplied.
 */
data class RemotePendingGuestEntity(
    val guests: List<Guest>,
    val trackingInfo: JsonElement? = null,
) {
    /**
     * Every field is nullable with a null default, so partial entries still build.
     */
    data class Guest(
        @c_2(
            value = "id",
            alternate = ["idGuest"],
        )
        val id: Int? = null,
        val name: String? = null,
        val lastName: String? = null,
        val email: String? = null,
    )
}
