package net.wellavik.core.domain.guest.domain.entities.guestinfo

/**
 * A guest found by a search: id, name, last name and email. Unset values are -1 and empty.
 */
data class GuestEntity(
    val id: Int = -1,
    val name: String = "",
    val lastName: String = "",
    val email: String = "",
)
