/*
 * Carries the period and category options for a task form; either list may be null.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata

data class RemoteTaskFormResponseEntity(
    val periods: List<RemotePeriodEntity>?,
    val categories: List<RemoteCategoryEntity>?,
)
