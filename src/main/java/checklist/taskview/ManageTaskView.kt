/*
 * Declares the contract for a screen that builds or edits a task: setters feed single form fields,
 * setTaskDetail loads an existing task, loadTaskForm and submit start remote work, and every
 * outcome is observed through the StateFlow from getState.
 */
package checklist.taskview

import com.bravatec.android.lib.base.classes.ViewState
import java.util.Date
import kotlinx.coroutines.flow.StateFlow
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail

interface ManageTaskView {
    fun getDate(): Date?

    fun getState(): StateFlow<ViewState?>

    fun getTaskDetail(): TaskDetail?

    fun loadTaskForm()

    fun setCategory(category: Category)

    fun setDate(date: Date)

    fun setDescription(description: String)

    fun setPeriod(period: Period)

    fun setTaskDetail(taskDetail: TaskDetail?)

    fun setTitle(title: String)

    fun submit()
}
