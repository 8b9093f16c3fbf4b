package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteCategoryEntity
import serialization.FieldAlias

/**
 * All fields are nullable, so any may be null; callers must check each one, including taskId,
 * before use.
 */
data class RemoteTaskItemEntity(
    @FieldAlias("id")
    val taskId: Int?,
    val title: String?,
    val category: RemoteCategoryEntity?,
    val date: Long?,
    @FieldAlias("completed")
    val isCompleted: Boolean?,
    @FieldAlias("overdue")
    val isOverdue: Boolean?,
    val isUserDefined: Boolean?,
    val isEssential: Boolean?,
    val isPostponed: Boolean?,
    val banner: RemoteBannerEntity?,
    val showVendorSelector: Boolean?
)
