/*
 * Holds one table's id, name, size and type, plus an optional nested custom type.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

data class RemoteTableEntity(
    val customType: RemoteCustomTableTypeEntity? = null,
    val id: Int? = null,
    val name: String? = null,
    val size: Int? = null,
    val type: String? = null
)
