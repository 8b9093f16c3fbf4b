/*
 * Holds a fixed list of checklist tasks and lets the screen toggle a task's completion through a
 * remote call or narrow the list by title. A toggle runs on the io scheduler, is handled on the
 * main scheduler, and publishes a category status or, on failure, the last filtered list through
 * the shared viewState. Pending calls live in compositeDisposable until onCleared.
 */
package checklist.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.messages.viewmodel.MessagesViewState
import app.tasks3.TaskResultSource
import app.ui.feedback.OneShotEvent
import checklist.vendortasks.VendorTasksState

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo

import java.util.Locale

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory

import tasks.api.TaskApi

internal class ChecklistViewModel(
    private val tasks: List<TaskItem>,
    private val completeTaskUseCase: TaskApi,
    private val incompleteTaskUseCase: TaskResultSource,
    private val sharedEvents: MessagesViewState
) : ViewModel(), ChecklistPresenter, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private val viewStateLiveData by lazy { createViewStateLiveData() }

    private fun createViewStateLiveData() = MutableLiveData<ViewState>()

    private var currentFilter = ""

    override val viewState: MutableLiveData<ViewState> get() = viewStateLiveData

    /**
     * Set to true after any successful toggle and never reset in this class.
     */
    override var isChanged: Boolean = false

    override fun toggleTask(taskId: Int) {
        // An id that is not in tasks is ignored, and no state is emitted.
        val index = tasks.indexOfFirst { it.taskId == taskId }
        if (index >= 0) {
            val item = tasks[index]
            val observable: Single<Result<Boolean, ErrorResponse>> = when (item.isCompleted) {
                true -> incompleteTaskUseCase.fetchTaskResult(item.taskId)
                false -> completeTaskUseCase.completeTask(item.taskId)
            }
            // onErrorResumeNext turns a thrown error into a Failure, so the subscriber only ever
            // receives a Result and never reaches an error path.
            observable
                .onErrorResumeNext { mapError(it) }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { handleToggleResult(item, it) }
                .addTo(compositeDisposable)
        }
    }

    private fun mapError(error: Throwable) = Single.just<Result<Boolean, ErrorResponse>>(Failure(ErrorResponse.Unexpected(error)))

    private fun handleToggleResult(item: TaskItem, result: Result<Boolean, ErrorResponse>) {
        when (result) {
            is Success -> {
                // The check reads the state before the flip below, so the shared flag fires only
                // when a task becomes completed.
                if (!item.isCompleted) sharedEvents.sendFlag.value = OneShotEvent(true)
                isChanged = true
                // This mutates the TaskItem held in tasks, so later filters show the new
                // completion state.
                item.isCompleted = !item.isCompleted
                viewState.value =
                    ViewState.Content(
                        VendorTasksState.VendorCategoryStatus(
                            item.isCompleted,
                            item.category.takeIf { item.showVendorSelector }?.let {
                                VendorCategory(it.id, it.text, it.icon, it.url)
                            }
                        )
                    )
            }
            is Failure -> {
                // Re-emits the list for the last filter, so the screen shows the task with its
                // unchanged state.
                filterTasks(currentFilter)
            }
        }
    }

    override fun filterTasks(text: String) {
        currentFilter = text
        val filteredTasksItems = filterByText(text)
        val viewState = VendorTasksState.TaskListLoaded(filteredTasksItems)
        // postValue lets this run off the main thread, unlike the direct value assignment in
        // handleToggleResult.
        this.viewState.postValue(ViewState.Content(viewState))
    }

    private fun filterByText(filter: String): List<TaskItem> {
        val locale = Locale.getDefault()
        return tasks.filterTo(mutableListOf()) {
            // Both sides are lowercased with the default locale, so the filter "book" matches the
            // title "Book venue".
            it.title.lowercase(locale).contains(filter.lowercase(locale))
        }
    }

    override fun onCleared() {
        // Disposing pending toggles here stops handleToggleResult from running after the ViewModel
        // is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }
}
