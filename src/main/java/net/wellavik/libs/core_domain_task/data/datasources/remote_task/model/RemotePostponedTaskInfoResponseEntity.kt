/*
 * Gson model for postponed-task info.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.annotations.SerializedName

data class RemotePostponedTaskInfoResponseEntity(
    val title : String?,
    val description : String?,
    @SerializedName(value = "taskList", alternate = ["tasks"])
    val taskList : List<String>?,
    val buttonTitle : String?,
)
