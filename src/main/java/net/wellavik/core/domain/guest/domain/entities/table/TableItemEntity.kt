/*
 * Holds an item's minimum, maximum and current size plus type; numbers default to zero.
 */
package net.wellavik.core.domain.guest.domain.entities.table

data class TableItemEntity (
    val maxSize: Int = 0,
    val minSize: Int = 0,
    val size: Int = 0,
    val type: String = "",
)
