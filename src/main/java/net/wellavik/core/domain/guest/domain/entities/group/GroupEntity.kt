package net.wellavik.core.domain.guest.domain.entities.group

/**
 * A guest group. Unset values are -1 and empty.
 */
data class GroupEntity(
    val id: Int = -1,
    val name: String = ""
)
