/*
 * Holds total and completed task counts; either count may be null.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist

data class RemoteHeaderEntity(
    val totalTasks: Int?,
    val completedTasks: Int?,
)
