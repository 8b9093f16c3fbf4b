/*
 * Remote group read by Gson, whose name may come from either a "name" or a "title" key.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group

import com.google.gson.annotations.SerializedName

data class RemoteGroupEntity(
    val id: Int? = null,
    @SerializedName("name", alternate = ["title"])
    val name: String? = null
)
