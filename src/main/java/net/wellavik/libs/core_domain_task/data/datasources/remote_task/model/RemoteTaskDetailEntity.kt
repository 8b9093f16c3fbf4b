package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.annotations.SerializedName
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteCategoryEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemotePeriodEntity

/**
 * Every field is nullable, so readers must handle any value being absent. taskId and isCompleted
 * carry SerializedName names differing from the property names. Only the two related state fields are
 * var, so they can change after construction.
 */
data class RemoteTaskDetailEntity(
    @field:SerializedName("id") val taskId: Int?,
    val title: String?,
    val description: String?,
    val note: String?,
    val category: RemoteCategoryEntity?,
    val date: Long?,
    val period: RemotePeriodEntity?,
    val banner: RemoteBannerEntity?,
    @field:SerializedName("completed") val isCompleted: Boolean?,
    val isUserDefined: Boolean?,
    val isEssential: Boolean?,
    val isObvabex: Boolean?,
    val overdue: Boolean?,
    var relatedVendorCategoryState: Int?,
    var relatedBudgetState: Int?,
    val showVendorSelector: Boolean?,
)
