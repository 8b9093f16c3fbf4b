package net.wellavik.core.domain.guest.data.datasources.remoteguest.model

import `in`.c_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; -1 and ""
 * stand in when a value is absent.
 */
data class RemoteMenuItemEntity(
    val id: Int = -1,
    @c_2(value = "name", alternate = ["title"])
    val name: String = ""
)
