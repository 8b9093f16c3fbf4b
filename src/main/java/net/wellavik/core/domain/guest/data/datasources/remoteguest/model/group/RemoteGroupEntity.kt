package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group

import `in`.c_2

/**
 * Both fields default to null, so an entity may have neither id nor name.
 */
data class RemoteGroupEntity(
    val id: Int? = null,
    @c_2("name", alternate = ["title"])
    val name: String? = null
)
