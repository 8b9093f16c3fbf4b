package net.wellavik.libs.core_domain_task.domain.entities.tasklist

import com.google.gson.JsonElement

/**
 * obvabexBanner is the only nullable field; trackingInfo stays as raw JSON.
 */
data class TaskListResponseEntity(
    val header: HeaderEntity,
    val obvabexBanner: ObvabexBannerEntity?,
    val taskGroups: List<TaskGroupEntity>,
    val trackingInfo: JsonElement
) {
    data class ObvabexBannerEntity(
        val title: String,
        val buttonTitle: String
    )
}
