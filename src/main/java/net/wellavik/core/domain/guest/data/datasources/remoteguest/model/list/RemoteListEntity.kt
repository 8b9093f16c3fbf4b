/*
 * Holds one list entry from JSON, where Gson fills name from either "name" or "title".
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list

import com.google.gson.annotations.SerializedName

data class RemoteListEntity(
    val id: Int? = null,
    @field:SerializedName(value = "name", alternate = ["title"])
    val name: String? = null
)
