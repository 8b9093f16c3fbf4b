/*
 * Gson model of a remote menu item, whose name is read from JSON key "name" or "title".
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model

import com.google.gson.annotations.SerializedName

data class RemoteMenuItemEntity(
    val id: Int = -1,
    @SerializedName(value = "name", alternate = ["title"])
    val name: String = ""
)
