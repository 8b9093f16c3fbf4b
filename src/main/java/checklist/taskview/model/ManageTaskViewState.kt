package checklist.taskview.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskForm

/** What the create / edit task form shows: its options, whether it can be sent, the saved task. */
sealed class ManageTaskViewState {
    data class FormLoaded(val details: ManageTaskForm) : ManageTaskViewState()
    data class FormState(val isEnabled: Boolean) : ManageTaskViewState()
    data class TaskLoaded(val task: TaskItem) : ManageTaskViewState()
}
