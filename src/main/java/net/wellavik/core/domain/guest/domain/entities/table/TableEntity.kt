/*
 * Describes one table; every field has a default, so TableEntity() needs no arguments.
 */
package net.wellavik.core.domain.guest.domain.entities.table

data class TableEntity (
    val customType: CustomTableTypeEntity = CustomTableTypeEntity(),
    val id: Int = -1,
    val name: String = "",
    val size: Int = 0,
    val type: String = "",
)
