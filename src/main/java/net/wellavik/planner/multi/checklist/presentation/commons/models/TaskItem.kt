package net.wellavik.planner.multi.checklist.presentation.commons.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A task of the checklist, converted from the task list response (same keys). date is in epoch
 * seconds, 0 when the task has none. isCompleted changes in place when the task is ticked, and
 * highlight marks a task to flash once when it is next shown.
 */
@Keep
data class TaskItem(
    @SerializedName("id")
    val taskId: Int,
    val title: String,
    val category: Category,
    val date: Long,
    @SerializedName("completed")
    var isCompleted: Boolean,
    @SerializedName("overdue")
    val isOverdue: Boolean,
    val isUserDefined: Boolean,
    val isEssential: Boolean,
    val isPostponed: Boolean,
    val banner: Banner,
    val showVendorSelector: Boolean,
    var highlight: Boolean = false
)
