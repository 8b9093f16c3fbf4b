/*
 * Holds the id and title of a custom table type, both null when missing.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

data class RemoteCustomTableTypeEntity(
    val id: Int? = null,
    val title: String? = null
)
