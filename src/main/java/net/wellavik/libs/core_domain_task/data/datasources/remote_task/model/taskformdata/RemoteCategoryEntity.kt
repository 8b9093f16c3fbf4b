/*
 * Holds a category's id, text, icon and url, all nullable.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata

data class RemoteCategoryEntity(
    val id: Int?,
    val text: String?,
    val icon: String?,
    val url: String?,
)
