package net.wellavik.core.domain.guest.domain.entities

/**
 * A menu of an event that guests can be given. Unset values are -1 and empty.
 */
data class MenuItemEntity(
    val id: Int = -1,
    val name: String = ""
)
