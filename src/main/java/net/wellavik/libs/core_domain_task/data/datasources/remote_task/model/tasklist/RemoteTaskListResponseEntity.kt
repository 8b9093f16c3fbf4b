/*
 * Models the remote task list response, with every field nullable so any part of the payload may
 * be missing.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist

import com.google.gson.JsonElement

data class RemoteTaskListResponseEntity(
    val header: RemoteHeaderEntity?,
    val obvabexBanner: RemotePostponedBannerEntity?,
    val taskGroups: List<RemoteTaskGroupEntity>?,
    val trackingInfo: JsonElement?
) {
    /**
     * Banner text pair used by obvabexBanner.
     */
    data class RemotePostponedBannerEntity(
        val title: String?,
        val buttonTitle: String?
    )
}
