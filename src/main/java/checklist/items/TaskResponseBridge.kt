/*
 * Pairs the checklist header with its built group rows.
 */
package checklist.items

import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

data class TaskResponseBridge(
    val header: Header,
    val taskGroups: List<TaskGroupItem>
)
