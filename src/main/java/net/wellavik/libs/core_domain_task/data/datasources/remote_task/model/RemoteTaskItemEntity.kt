/*
 * Holds one remote task as Gson parses it from JSON, with nested category and banner objects.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteCategoryEntity
import com.google.gson.annotations.SerializedName

/**
 * Properties are nullable because Gson can leave absent keys null; the JSON keys "id", "completed"
 * and "overdue" fill taskId, isCompleted and isOverdue.
 */
data class RemoteTaskItemEntity(
    @SerializedName("id")
    val taskId: Int?,
    val title: String?,
    val category: RemoteCategoryEntity?,
    val date: Long?,
    @SerializedName("completed")
    val isCompleted: Boolean?,
    @SerializedName("overdue")
    val isOverdue: Boolean?,
    val isUserDefined: Boolean?,
    val isEssential: Boolean?,
    val isPostponed: Boolean?,
    val banner: RemoteBannerEntity?,
    val showVendorSelector: Boolean?
)
