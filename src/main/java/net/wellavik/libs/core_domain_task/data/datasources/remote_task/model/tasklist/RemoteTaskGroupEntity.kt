/*
 * Groups task items under a toast, title and subtitle, with every field nullable.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist

import com.google.gson.annotations.SerializedName
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskItemEntity

data class RemoteTaskGroupEntity(
    val toast: String?,
    val title: String?,
    val subtitle: String?,
    @field:SerializedName("tasks") val items: List<RemoteTaskItemEntity>?
)
