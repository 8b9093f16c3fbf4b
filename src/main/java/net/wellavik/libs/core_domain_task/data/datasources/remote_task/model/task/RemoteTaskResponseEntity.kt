/*
 * Wraps one remote task item as a response body; the item may be null.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskItemEntity

data class RemoteTaskResponseEntity(
    val task: RemoteTaskItemEntity?
)
