/*
 * Holds a period's id and text, either of which may be null.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata

data class RemotePeriodEntity(
    val id: Int?,
    val text: String?,
)
