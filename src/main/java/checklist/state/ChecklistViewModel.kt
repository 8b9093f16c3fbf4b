package checklist.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.tasks3.TaskResultSource
import checklist.items.TaskGroupItem
import checklist.status.TaskStatus
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import task.deletion.TaskDeleter
import tasks.api.TaskApi
import usecase2.ResultProvider

/**
 * The checklist list's view model: loads the task list, filters its groups by status and
 * category, ticks, reopens and deletes tasks. Its states are [TaskState]s inside
 * ViewState.Content.
 */
internal class ChecklistViewModel(
    private val taskList: ResultProvider,
    private val actions: TaskApi,
    private val reopener: TaskResultSource,
    private val taskDeleter: TaskDeleter,
    private val analytics: AnalyticsUtils
) : ViewModel(), TasksViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    override val header = MutableLiveData<Header?>()
    override val viewState = MutableLiveData<ViewState>()
    override val snackbarMessage = MutableLiveData<String?>()

    private val status = MutableLiveData(TaskStatus.TODO)
    private val categories = MutableLiveData<List<String>>(emptyList())
    private var selectedCategory: String? = null
    private var response: TaskResponse? = null

    override fun selectLabel(label: String) = filterByCategory(label)

    override fun getTaskGroups(): List<TaskGroupItem> {
        val groups = response?.taskGroups ?: return emptyList()
        return groups.mapNotNull { group ->
            val items = group.items.filter { it.matchesStatus() && it.matchesCategory() }
            if (items.isEmpty()) null else TaskGroupItem(group.copy(items = items))
        }
    }

    private fun TaskItem.matchesStatus() = when (status.value) {
        TaskStatus.DONE -> isCompleted
        TaskStatus.ALL -> true
        else -> !isCompleted
    }

    private fun TaskItem.matchesCategory() = selectedCategory.let { it == null || it == category.text }

    override fun getPostponedBanner(): TaskResponse.PostponedBanner? = response?.obvabexBanner

    override fun getStatusLiveData(): LiveData<TaskStatus> = status

    override fun getCategories(): LiveData<List<String>> = categories

    override fun getSelectedCategory(): String? = selectedCategory

    override fun getAllTasks(status: TaskStatus, showLoading: Boolean) {
        this.status.value = status
        if (showLoading) setLoading(true)
        taskList.fetchResult(TaskResponse::class)
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        response = result.value
                        header.value = result.value.header
                        categories.value = result.value.taskGroups
                            .flatMap { group -> group.items.map { it.category.text } }
                            .filter { it.isNotEmpty() }
                            .distinct()
                        viewState.value = ViewState.Content(TaskState.GroupsFiltered(getTaskGroups(), true))
                    }
                    is Failure -> viewState.value = ViewState.Error(result.error)
                }
            }
            .addTo(compositeDisposable)
    }

    override fun setLoading(loading: Boolean) {
        viewState.value = if (loading) ViewState.Loading else ViewState.Content(TaskState.Waiting(false))
    }

    override fun reload() = getAllTasks(showLoading = false)

    private fun findTask(taskId: Int): TaskItem? =
        response?.taskGroups?.flatMap { it.items }?.firstOrNull { it.taskId == taskId }

    override fun toggleTask(taskId: Int) {
        findTask(taskId)?.let { setTaskCompleted(taskId, !it.isCompleted) }
    }

    override fun setTaskCompleted(taskId: Int, changeTo: Boolean) {
        val item = findTask(taskId) ?: return
        val call: Single<Result<Boolean, ErrorResponse>> =
            if (changeTo) actions.completeTask(taskId) else reopener.fetchTaskResult(taskId)
        call.onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        if (item.isCompleted != changeTo) {
                            item.isCompleted = changeTo
                            header.value?.let {
                                it.completedTasks += if (changeTo) 1 else -1
                                header.value = it
                            }
                        }
                        viewState.value = ViewState.Content(
                            TaskState.TaskChangeConfirmed(
                                taskId,
                                changeTo,
                                item.category.takeIf { item.showVendorSelector }?.let {
                                    VendorCategory(it.id, it.text, it.icon, it.url)
                                }
                            )
                        )
                        viewState.value = ViewState.Content(TaskState.TaskChanged(taskId, getTaskGroups()))
                    }
                    is Failure -> viewState.value = ViewState.Content(TaskState.GroupsFiltered(getTaskGroups(), false))
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Takes the task off the list as shown (a swipe), before the delete is confirmed.
     */
    override fun removeTask(taskId: Int) {
        response?.taskGroups?.forEach { group -> group.items = group.items.filter { it.taskId != taskId } }
        viewState.value = ViewState.Content(TaskState.TaskDeleted(getTaskGroups()))
    }

    override fun deleteTask(taskId: Int) {
        taskDeleter.deleteTask(taskId)
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        removeTask(taskId)
                        reload()
                    }
                    // The task comes back: the list is loaded again as the server holds it.
                    is Failure -> reload()
                }
            }
            .addTo(compositeDisposable)
    }

    override fun filterByCategory(category: String?) {
        selectedCategory = category
        viewState.value = ViewState.Content(TaskState.TasksFilteredByCategory(getTaskGroups()))
    }

    override fun filterTasksByStatus(status: TaskStatus) {
        this.status.value = status
        viewState.value = ViewState.Content(TaskState.GroupsFiltered(getTaskGroups(), true))
    }

    override fun trackEvent(category: String, label: String) {
        val event = GoogleAnalyticsEvent(category, "a-click", label, 1, 0).javascript
        if (event.isNotEmpty()) {
            analytics.trackInWebView(event)
        }
    }

    public override fun onCleared() {
        super<ViewModel>.onCleared()
        compositeDisposable.clear()
    }
}
