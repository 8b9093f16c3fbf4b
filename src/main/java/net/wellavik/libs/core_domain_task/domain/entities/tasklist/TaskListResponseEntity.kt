package net.wellavik.libs.core_domain_task.domain.entities.tasklist

import com.google.gson.JsonElement

/**
 * obvabexBanner is the only nullable field; trackingInfo stays as raw JSON.
 */
data class TaskListResponseEntity(
    val header: HeaderEntity,
    val obvabexBanner: PostponedBannerEntity?,
    val taskGroups: List<TaskGroupEntity>,
    val trackingInfo: JsonElement
) {
    data class PostponedBannerEntity(
        val title: String,
        val buttonTitle: String
    )
}
