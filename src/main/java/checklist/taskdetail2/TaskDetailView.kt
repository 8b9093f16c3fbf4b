package checklist.taskdetail2

import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.base.classes.ViewState

/**
 * The task detail's view model as its screen uses it (app/di/checklist/ChecklistScreensModule.kt binds
 * TaskDetailViewModel under this name): the task it shows, its state, and what the user does with
 * the task, its note, its budget item, its vendor category and its deals.
 */
interface TaskDetailView {
    val viewState: MutableLiveData<ViewState>
    fun getTaskId(): Int
    fun setTaskId(taskId: Int)
    fun getTrackingUrl(): String?
    fun hasTaskDetail(): Boolean
    fun showTaskDetail()
    fun loadTaskDetail()
    fun markComplete()
    fun markIncomplete()
    fun addNote(text: String)
    fun deleteNote()
    fun linkBudget(budgetId: Int)
    fun unlinkBudget()
    fun linkCategory(categoryId: Int)
    fun unlinkCategory()
    fun loadVendorCategories()
    fun subscribeDeal(dealId: Int)
    fun notifyTaskChanged()
    fun deleteTask()
    fun trackEvent(category: String, label: String)
}
