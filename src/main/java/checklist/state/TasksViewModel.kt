/*
 * Contract for the checklist view model: the screen observes header, view state, snackbar text,
 * status and categories through LiveData, and drives loading, reloading, toggling, completing,
 * removing, deleting, filtering and event tracking through calls.
 */
package checklist.state

import androidx.lifecycle.LiveData

import checklist.items.TaskGroupItem
import checklist.status.TaskStatus

import com.bravatec.android.lib.base.classes.ViewState

import viewmodel.BaseViewModel

import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

internal interface TasksViewModel : BaseViewModel {
    val header: LiveData<Header?>
    val viewState: LiveData<ViewState>
    val snackbarMessage: LiveData<String?>

    fun selectLabel(label: String)
    fun getTaskGroups(): List<TaskGroupItem>
    fun getPostponedBanner(): TaskResponse.PostponedBanner?

    fun getStatusLiveData(): LiveData<TaskStatus>
    fun getCategories(): LiveData<List<String>>
    fun getSelectedCategory(): String?

    fun getAllTasks(
        status: TaskStatus = getStatusLiveData().value ?: TaskStatus.TODO,
        showLoading: Boolean = true
    )
    fun setLoading(loading: Boolean)
    fun reload()
    fun toggleTask(taskId: Int)
    fun setTaskCompleted(taskId: Int, changeTo: Boolean)
    fun removeTask(taskId: Int)
    fun deleteTask(taskId: Int)
    fun filterByCategory(category: String?)
    fun filterTasksByStatus(status: TaskStatus = getStatusLiveData().value ?: TaskStatus.TODO)
    fun trackEvent(category: String, label: String)
}
