package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the "imageURL" key onto imageUrl; every field may be null.
 */
data class RemoteArticleEntity(
    val title: String?,
    val category: String?,
    @field:SerializedName("imageURL") val imageUrl: String?,
    val link: String?
)
