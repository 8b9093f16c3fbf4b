/*
 * Sealed vendor-task states: either a completion flag paired with a possibly null vendor category,
 * or a loaded list of task items.
 */
package checklist.vendortasks

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory

sealed class VendorTasksState {
    class VendorCategoryStatus(
        val completed: Boolean,
        val vendorCategory: VendorCategory?
    ) : VendorTasksState()

    class TaskListLoaded(val tasks: List<TaskItem>) : VendorTasksState()
}
