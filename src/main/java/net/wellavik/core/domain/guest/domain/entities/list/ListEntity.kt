/*
 * Holds a list's id and name; a no-argument instance gets id -1.
 */
package net.wellavik.core.domain.guest.domain.entities.list

data class ListEntity(
    val id: Int = -1,
    val name: String = "",
)
