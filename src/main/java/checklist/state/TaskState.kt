/*
 * States a task list screen passes through: waiting, a confirmed completion change, and updated
 * group lists after a change, delete or filter.
 */
package checklist.state

import checklist.items.TaskGroupItem

import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory

sealed class TaskState {
    data class Waiting(val showLoading: Boolean) : TaskState()
    /**
     * Holds no groups, only the task id, its new completed value and a nullable category.
     */
    data class TaskChangeConfirmed(
        val taskId: Int,
        val completed: Boolean,
        val vendorCategory: VendorCategory?
    ) : TaskState()

    data class TaskChanged(val taskId: Int, val groups: List<TaskGroupItem>) : TaskState()
    data class TaskDeleted(val groups: List<TaskGroupItem>) : TaskState()
    data class TasksFilteredByCategory(val groups: List<TaskGroupItem>) : TaskState()
    data class GroupsFiltered(val groups: List<TaskGroupItem>, val animateItems: Boolean) : TaskState()
}
