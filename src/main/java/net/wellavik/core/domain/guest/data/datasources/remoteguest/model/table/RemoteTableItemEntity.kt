/*
 * Holds a table type string with a size and its minimum and maximum, all nullable.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

data class RemoteTableItemEntity(
    val maxSize: Int? = null,
    val minSize: Int? = null,
    val size: Int? = null,
    val type: String? = null
)
