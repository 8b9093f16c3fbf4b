package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list

import serialization.FieldAlias

/**
 * Every field defaults to null when absent; name also lists "title" as an alternate key.
 */
data class RemoteListEntity(
    val id: Int? = null,
    @field:FieldAlias(value = "name", alternate = ["title"])
    val name: String? = null
)
