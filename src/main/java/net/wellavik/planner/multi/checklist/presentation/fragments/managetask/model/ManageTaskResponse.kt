/*
 * Wraps exactly one task item, held as a read-only reference, as the task-management response.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model

import androidx.annotation.Keep
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

@Keep
data class ManageTaskResponse(
    val task: TaskItem
)
