/*
 * Holds a custom table type's id and title, defaulting to id -1.
 */
package net.wellavik.core.domain.guest.domain.entities.table

data class CustomTableTypeEntity(
    val id: Int = -1,
    val title: String = "",
)
