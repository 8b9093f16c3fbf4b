/*
 * Gson model holding a title, an optional link and an image address, with the JSON key imageURL
 * read into imageUrl through SerializedName.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.annotations.SerializedName
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteImageOrButtonEntity

data class RemoteSearchMultileadVendorsEntity(
    val title: String?,
    val link: RemoteImageOrButtonEntity?,
    @SerializedName("imageURL")
    val imageUrl: String?,
)
