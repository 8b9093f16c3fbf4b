/*
 * Drives a task detail screen. Each public action posts a loading or waiting state, then runs one
 * repository or data source call on the io scheduler. It folds the result into a Success or
 * Failure value and sets a single LiveData of view states on the main thread. A cached
 * TaskDetailResponse is filled by the detail load and by the budget and category link calls, and
 * every action shares it: completion, note and deal results are written back into it so later
 * actions read current values. setTaskId has to run before any request, because each call reads
 * the stored id.
 */
package checklist.taskdetail2

import app.tasks2.TaskRepository as AddNoteUseCase
import app.tasks2.AddTaskError
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.ui.feedback.OneShotEvent
import checklist.event.ChecklistAction
import checklist.event.ChecklistFailure
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import tasks.api.TaskApi as CompleteTaskUseCase
import app.task.delete.DeleteResult as DeleteNoteError
import app.task.delete.TaskDeleter as DeleteNoteUseCase
import task.deletion.DeleteResult
import task.deletion.TaskDeleter as DeleteTaskUseCase
import app.domain.item.ItemFetcher as GetAllDealsUseCase
import app.domain.item.UseCaseError
import app.remote.TaskRepository as GetTaskDetailUseCase
import app.remote.ServiceError
import app.tasks3.TaskResultSource as IncompleteTaskUseCase
import budget2.UseCaseError as LinkBudgetError
import budget2.BudgetTaskSource as LinkBudgetUseCase
import remote.TaskRepository as LinkCategoryUseCase
import remote.LinkError
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDealsResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse
import io.reactivex.rxjava3.kotlin.addTo
import app.contract.AppViewModelContract as EditSharedEvents
import app.deals4.DealsError
import app.deals4.DealsUseCase as SubscribeDealsUseCase
import io.reactivex.rxjava3.core.Single
import app.errors2.UseCaseError as TaskStatusError
import app.network.results.ConversionError
import app.network.results.TaskRepository as UnlinkBudgetUseCase
import app.usecase.ServiceError as UnlinkCategoryError
import app.usecase.TaskDataSource as UnlinkCategoryUseCase
import vendorcategory.VendorCategoryDataSource as GetVendorCategoriesUseCase
import vendorcategory.VendorError

/**
 * The scheduling delegate supplies the io and main schedulers and the disposable container. Every
 * chain below is added to that container, and onCleared clears it.
 */
class TaskDetailViewModel(
    private val getTaskDetailUC: GetTaskDetailUseCase,
    private val completeTaskUC: CompleteTaskUseCase,
    private val incompleteTaskUC: IncompleteTaskUseCase,
    private val deleteTaskUC: DeleteTaskUseCase,
    private val addNoteUC: AddNoteUseCase,
    private val deleteNoteUC: DeleteNoteUseCase,
    private val linkBudgetUC: LinkBudgetUseCase,
    private val unlinkBudgetUC: UnlinkBudgetUseCase,
    private val linkCategoryUC: LinkCategoryUseCase,
    private val unlinkCategoryUC: UnlinkCategoryUseCase,
    private val getAllDealsUC: GetAllDealsUseCase,
    private val subscribeDealsUC: SubscribeDealsUseCase,
    private val getVendorCategoriesUC: GetVendorCategoriesUseCase,
    private val analyticsUtils: AnalyticsUtils,
    private val sharedEvents: EditSharedEvents,
) : ViewModel(), TaskDetailView, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Taken from the tracking info of the first successful detail load; stays null until then and
     * is not changed by later reloads.
     */
    private var trackingUrl: String? = null

    /**
     * Cache of the last loaded detail. Null means nothing has loaded yet, and that same null state
     * turns on the first-load tracking in the fetch chains.
     */
    private var taskDetailResponse: TaskDetailResponse? = null

    /**
     * Starts at 0, so any request sent before setTaskId goes out for id 0.
     */
    private var taskId: Int = 0
    override fun getTaskId() = taskId
    override fun setTaskId(taskId: Int) {
        this.taskId = taskId
    }

    /**
     * One stream carries every loading, content and error state of the screen, so an observer only
     * keeps the latest of them.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    fun setTrackingUrl(trackingUrl: String?) {
        this.trackingUrl = trackingUrl
    }

    override fun getTrackingUrl() = trackingUrl

    /**
     * Also serves as the first-load test: tracking scripts run only while this is false.
     */
    override fun hasTaskDetail() = taskDetailResponse != null

    /**
     * Redraws from the cache without a request when a detail is held; otherwise it starts a full
     * load.
     */
    override fun showTaskDetail() {
        val detailResponse = taskDetailResponse
        if (detailResponse != null) {
            viewState.postValue(ViewState.Content(ChecklistAction.Detail(detailResponse)))
        } else {
            loadTaskDetail()
        }
    }

    override fun loadTaskDetail() {
        // postValue lets this run from any thread. The final result is set directly because it is
        // delivered on the main scheduler.
        viewState.postValue(ViewState.Loading)
        // Errors thrown by the stream are turned into a Failure value, so the chain never ends in
        // onError and the map step handles both outcomes.
        getTaskDetailUC.fetchTask(taskId, TaskDetailResponse::class)
            .onErrorResumeNext { Single.just(Failure(ServiceError.NotFound(it))) }
            .subscribeOn(ioScheduler)
            .doOnSuccess { responseResult ->
                if (responseResult is Success && !hasTaskDetail()) {
                    // This runs before the map step caches the response, so the check sees the
                    // state before this load. A reload while a detail is cached skips tracking and
                    // keeps the first URL.
                    with(responseResult.value) {
                        setTrackingUrl(trackingInfo.url)
                        analyticsUtils.trackInWebView(trackingInfo.javascript)
                    }
                }
            }
            .map { result ->
                when (result) {
                    is Success -> {
                        // toViewState also stores the response as the new cache, on the io thread,
                        // before the result reaches the main thread.
                        ViewState.Content(result.value.toViewState())
                    }
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                }
            }
            .observeOn(mainScheduler)
            .subscribe {
                viewState.value = it
            }.addTo(compositeDisposable)
    }

    /**
     * Stores the loaded task detail and wraps it as the detail action
     */
    private fun TaskDetailResponse.toViewState(): ChecklistAction {
        // Each mapped success replaces the whole cache, so fields changed locally (note,
        // completion, deals) are overwritten by the server copy.
        taskDetailResponse = this
        return ChecklistAction.Detail(this)
    }

    /**
     * Maps a use case error to the failure shown by the view
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
        when (this) {
            is ServiceError -> ChecklistFailure.DetailNotFound(this)
            is TaskStatusError -> ChecklistFailure.StatusNotChanged(
                taskDetailResponse?.taskDetail?.isCompleted == true,
                this
            )
            is DeleteResult -> ChecklistFailure.TaskNotDeleted(this)
            is LinkError -> ChecklistFailure.CategoryNotLinked(this)
            is UnlinkCategoryError -> ChecklistFailure.CategoryNotUnlinked(this)
            is LinkBudgetError -> ChecklistFailure.BudgetNotLinked(this)
            is ConversionError -> ChecklistFailure.BudgetNotUnlinked(this)
            is DealsError -> ChecklistFailure.DealNotSubscribed(this)
            else -> ChecklistFailure.StatusNotChanged(false)
        }

    /**
     * Mark task as incomplete
     */
    override fun markIncomplete() = updateCompletion(false)

    /**
     * Mark task as complete
     */
    override fun markComplete() = updateCompletion(true)

    private fun updateCompletion(completed: Boolean) {
        // The requested state is posted first so the view can reflect the toggle before the call
        // returns.
        viewState.postValue(ViewState.Content(ChecklistAction.WaitingTaskStatus(completed)))
        // True goes to the complete call and false to the incomplete call; both yield a Single of
        // the same result type.
        val task = when (completed) {
            true -> completeTaskUC.completeTask(taskId)
            false -> incompleteTaskUC.fetchTaskResult(taskId)
        }
        task
            .onErrorResumeNext {
                // Wrapping as a status error makes toViewModelError report StatusNotChanged. Its
                // flag is read from the cache, which only changes on success, so it holds the
                // state before the attempt: if completing a task cached as incomplete fails, the
                // result is StatusNotChanged(false, error).
                Single.just(Failure(TaskStatusError.NotChanged(it)))
            }
            .subscribeOn(ioScheduler)
            .doOnSuccess {
                // The cache changes only on success. With no cached detail nothing is stored, and
                // the item below carries no vendor category.
                if (it is Success) {
                    taskDetailResponse?.let { detailResponse ->
                        detailResponse.taskDetail.isCompleted = completed
                        taskDetailResponse = detailResponse
                    }
                }
            }
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> ViewState.Content(
                        ChecklistAction.Item(completed, taskDetailResponse?.run {
                            // A vendor category is attached only when the detail asks for the
                            // vendor selector. Missing category fields fall back to -1 for the id
                            // and empty text for the rest, so a task with no category yields
                            // VendorCategory(-1, "", "", "").
                            if (taskDetail?.showVendorSelector == true) {
                                VendorCategory(
                                    taskDetail?.category?.id ?: -1,
                                    taskDetail?.category?.text ?: "",
                                    taskDetail?.category?.icon ?: "",
                                    taskDetail?.category?.url ?: ""
                                )
                            } else {
                                null
                            }
                        })
                    )
                }
            }
            .observeOn(mainScheduler)
            .subscribe {
                viewState.value = it
            }.addTo(compositeDisposable)
    }

    /**
     * Add note to task
     */
    override fun addNote(text: String) {
        // An empty text removes the note instead, so saving a cleared field deletes it. Text made
        // only of spaces is not empty and is still sent as a note.
        if (text.isEmpty()) {
            deleteNote()
            return
        }

        viewState.postValue(ViewState.Loading)
        addNoteUC.addTask(text, taskId)
            .onErrorResumeNext {
                Single.just(Failure(AddTaskError.NotAdded(it)))
            }
            .subscribeOn(ioScheduler)
            .doOnSuccess {
                // The cached note is updated only after a success, so a failed add leaves the old
                // note in place.
                if (it is Success) {
                    taskDetailResponse?.let {
                        it.taskDetail.note = text
                        taskDetailResponse = it
                    }
                }
            }
            .map {
                // Success carries no data, only a Refresh action. Errors are sorted by toNoteError
                // with the typed text, so an error it does not recognise counts as a failed add
                // here.
                when (it) {
                    is Success -> ViewState.Content(ChecklistAction.Refresh)
                    is Failure -> ViewState.Error(toNoteError(it.error, text))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /**
     * Delete note to task
     */
    override fun deleteNote() {
        // Also reached from addNote when the text is empty.
        viewState.postValue(ViewState.Loading)
        deleteNoteUC.deleteTask(taskId)
            .onErrorResumeNext {
                Single.just(Failure(DeleteNoteError.NotDeleted(it)))
            }
            .subscribeOn(ioScheduler)
            .doOnSuccess {
                if (it is Success) {
                    taskDetailResponse?.let {
                        it.taskDetail.note = ""
                        taskDetailResponse = it
                    }
                }
            }
            .map {
                // Empty text is passed to toNoteError, so any error that is not a known add or
                // delete error counts as a failed delete.
                when (it) {
                    is Success -> ViewState.Content(ChecklistAction.Reset)
                    is Failure -> ViewState.Error(toNoteError(it.error, ""))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /**
     * Link a Budget to a task
     */
    override fun linkBudget(budgetId: Int) {
        viewState.postValue(ViewState.Loading)

        linkBudgetUC.fetchBudgetTask(budgetId, taskId, TaskDetailResponse::class)
            .onErrorResumeNext {
                Single.just(Failure(LinkBudgetError.NotLinked(it)))
            }
            .subscribeOn(ioScheduler)
            .doOnSuccess {
                // Tracking runs only when no detail is cached yet. The map step then caches the
                // returned detail, so later link or unlink calls no longer track.
                if (it is Success && !hasTaskDetail()) {
                    analyticsUtils.trackInWebView(it.value.trackingInfo.javascript)
                }
            }
            .map {
                // The call returns the full updated detail, which replaces the cache and is shown
                // as a Detail action.
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> ViewState.Content(it.value.toViewState())
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /**
     * Unlink a Budget to a task
     */
    override fun unlinkBudget() {
        viewState.postValue(ViewState.Loading)
        // Same flow as linkBudget: on success the returned detail replaces the cache, and a stream
        // error becomes a NotUnlinked failure that maps to BudgetNotUnlinked.
        unlinkBudgetUC.executeTask(taskId, TaskDetailResponse::class)
            .onErrorResumeNext {
                Single.just(Failure(ConversionError.NotUnlinked(it)))
            }
            .subscribeOn(ioScheduler)
            .doOnSuccess {
                if (it is Success && !hasTaskDetail()) {
                    analyticsUtils.trackInWebView(it.value.trackingInfo.javascript)
                }
            }
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> ViewState.Content(it.value.toViewState())
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /**
     * Link a Category to a task
     */
    override fun linkCategory(categoryId: Int) {
        viewState.postValue(ViewState.Loading)

        // The task id comes first and the category id second, the reverse of the argument order in
        // linkBudget.
        linkCategoryUC.fetchTask(taskId, categoryId, TaskDetailResponse::class)
            .onErrorResumeNext {
                Single.just(Failure(LinkError.NotLinked(it)))
            }
            .subscribeOn(ioScheduler)
            .doOnSuccess {
                if (it is Success && !hasTaskDetail()) {
                    analyticsUtils.trackInWebView(it.value.trackingInfo.javascript)
                }
            }
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error?.toViewModelError())
                    is Success -> ViewState.Content(it.value.toViewState())
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /**
     * Unlink a Category to a task
     */
    override fun unlinkCategory() {
        viewState.postValue(ViewState.Loading)

        // Same pattern as the other link calls: a thrown error becomes NotUnlinked, which is
        // reported as CategoryNotUnlinked.
        unlinkCategoryUC.fetch(taskId, TaskDetailResponse::class)
            .onErrorResumeNext {
                Single.just(Failure(UnlinkCategoryError.NotUnlinked(it)))
            }
            .subscribeOn(ioScheduler)
            .doOnSuccess {
                if (it is Success && !hasTaskDetail()) {
                    analyticsUtils.trackInWebView(it.value.trackingInfo.javascript)
                }
            }
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> ViewState.Content(it.value.toViewState())
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /**
     * Load all possible deals
     */
    fun loadAllDeals() {
        // Unlike the other loads, this posts no loading state. Its result is used only while a
        // detail is cached; with no cache the response is dropped.
        getAllDealsUC.fetch(TaskDealsResponse::class)
            .onErrorResumeNext {
                Single.just(Failure(UseCaseError.NotFound(it)))
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                taskDetailResponse?.let { detailResponse ->
                    val deals = when (result) {
                        is Failure -> emptyList()
                        is Success -> result.value.deals
                    }
                    (detailResponse.taskDetail.banner.value as? Banner.Deals)?.deals = deals
                    // A failed fetch stores an empty list. The list is written only if the banner
                    // is a deals banner, but UpdateDeals is emitted either way.
                    taskDetailResponse = detailResponse
                    viewState.value = ViewState.Content(ChecklistAction.UpdateDeals(deals))
                }
            }
            .addTo(compositeDisposable)
    }


    /**
     * Load all vendor categories
     */
    override fun loadVendorCategories() {
        // A failure is ignored and no state is set, so the view keeps whatever it last showed.
        getVendorCategoriesUC.fetchList(VendorCategory::class)
            .onErrorResumeNext {
                Single.just(Failure(VendorError.NotFound(it)))
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe {
                when (it) {
                    is Failure -> Unit
                    is Success -> {
                        viewState.value =
                            ViewState.Content(ChecklistAction.VendorCategories(it.value))
                    }
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * User has subscribed to a deal
     */
    override fun subscribeDeal(dealId: Int) {
        // No loading state is posted. On success the deal is removed from the cached banner rather
        // than all deals being fetched again.
        subscribeDealsUC.fetchDeals(dealId)
            .onErrorResumeNext {
                Single.just(Failure(DealsError.NotSubscribed(it)))
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe {
                when (it) {
                    is Failure -> viewState.value = ViewState.Error(it.error.toViewModelError())
                    is Success -> {
                        removeDeal(dealId)
                    }
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Drops the subscribed deal from the banner; reloads the deals once none are left
     */
    private fun removeDeal(lastDealId: Int) {
        // Does nothing without a cached detail or a deals banner. For example, with deals 3 and 7,
        // subscribing to 7 leaves [3] and posts UpdateDeals([3]); subscribing to 3 afterwards
        // leaves an empty list and triggers loadAllDeals.
        taskDetailResponse?.let { detailResponse ->
            getBannerDeals()?.let { deals ->
                val newDeals = deals
                    .filter {
                        // Every deal with the subscribed id is dropped, so duplicates of that id
                        // go too.
                        it.dealId != lastDealId
                    }

                (detailResponse.taskDetail.banner.value as? Banner.Deals)?.deals = newDeals
                taskDetailResponse = detailResponse

                when {
                    newDeals.isEmpty() -> {
                        loadAllDeals()
                    }
                    else -> viewState.postValue(ViewState.Content(ChecklistAction.UpdateDeals(newDeals)))
                }
            }
        }
    }

    /**
     * Notify that has finished editing this task
     */
    override fun notifyTaskChanged() {
        // Posts a one-shot true flag on the shared contract, so each observer of that flag handles
        // the change once.
        sharedEvents.observeSendFlag().postValue(OneShotEvent(true))
    }

    /**
     * Null when nothing is cached or the banner holds no deals; removeDeal relies on this to skip
     * its work.
     */
    fun getBannerDeals(): List<Deal>? {
        return ((taskDetailResponse?.taskDetail?.banner?.value as? Banner.Deals)?.deals)
    }

    /**
     * Unknown note errors count as a failed delete when no text was given, else as a failed add
     */
    fun toNoteError(it: Throwable, text: String): ErrorResponse =
        when (it) {
            is DeleteNoteError.NotDeleted -> ChecklistFailure.NoteNotDeleted(it)
            is AddTaskError.NotAdded -> ChecklistFailure.NoteNotAdded(it)
            else -> if (text.isEmpty()) ChecklistFailure.NoteNotDeleted(it) else ChecklistFailure.NoteNotAdded(it)
        }

    /**
     * Delete task
     */
    override fun deleteTask() {
        // Deleting never touches the cache. Success emits Dismiss; a failure is wrapped as
        // NotDeleted and reported as TaskNotDeleted.
        viewState.postValue(ViewState.Loading)
        deleteTaskUC.deleteTask(taskId)
            .onErrorResumeNext {
                Single.just(Failure(DeleteResult.NotDeleted(it)))
            }
            .subscribeOn(ioScheduler)
            .map {
                // Only the error branch goes through toViewModelError, where the DeleteResult case
                // matches before the fallback.
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> ViewState.Content(ChecklistAction.Dismiss)
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /**
     * Clear all subscriptions when this view model is destroyed
     */
    override fun onCleared() {
        super.onCleared()
        // Disposes every pending request so results arriving after teardown no longer set
        // viewState.
        compositeDisposable.clear()
    }

    override fun trackEvent(category: String, label: String) {
        // The event's JavaScript snippet is built from the given category and label with fixed
        // action and numeric values.
        val event = GoogleAnalyticsEvent(
            category, "a-click", label, 1, 0
        ).javascript
        // An empty snippet is not sent to the web view tracker.
        if (event.isNotEmpty()) {
            analyticsUtils.trackInWebView(event)
        }
    }
}
