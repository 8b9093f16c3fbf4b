/*
 * Holds the fields of a task form, checks them, and sends them out to create a new task or update
 * an existing one. Each public setter stores its value through an open update method and then
 * publishes a FormState saying whether the form is valid. setTaskDetail fills every field from an
 * existing task without publishing anything. loadTaskForm, createTask and updateTask share one Rx
 * path: the call runs on the io scheduler, and any error becomes a Failure value. The Result is
 * then mapped to a ViewState, which is written to the shared StateFlow on the main scheduler.
 * submit picks create or update by whether the stored task detail carries a task id.
 */
package checklist.taskview

import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import io.reactivex.rxjava3.kotlin.addTo
import app.task.CreationError
import app.task.TaskCreator
import app.usecase2.FetchError
import app.usecase2.RemoteFetcher
import checklist.taskview.model.ManageTaskErrorResponse
import checklist.taskview.model.ManageTaskViewState
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toDateTime
import io.reactivex.rxjava3.core.Single
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskForm
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskResponse
import tasks2.TaskCreator as TaskEditor
import tasks2.UpdateError

/**
 * ioScheduler, mainScheduler and compositeDisposable are not declared in this class; they come
 * through delegation to DefaultSchedulingSubscriber.
 */
open class ManageTaskViewModel(
    getNewTaskFormUC: RemoteFetcher,
    createNewTaskUC: TaskCreator,
    editTaskUC: TaskEditor,
) : ViewModel(),
    ManageTaskView,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {
    private val getNewTaskForm = getNewTaskFormUC
    private val createNewTask = createNewTaskUC
    private val editTask = editTaskUC

    /**
     * Starts as null, so observers see no state until the first load, setter call or submit. Each
     * write replaces the previous value, and StateFlow does not emit a value equal to the current
     * one, so two identical FormState results in a row reach observers once.
     */
    private val state = MutableStateFlow<ViewState?>(null)

    /**
     * Returns the mutable flow, so code holding this class can write to it, while the interface
     * exposes it only as a read-only StateFlow.
     */
    override fun getState(): MutableStateFlow<ViewState?> = state

    /**
     * Needs a title of at least four characters, a date or a period, and a category. Example:
     * title "Gym" with a date and category fails (length 3), "Gym!" passes; a null title is
     * treated as empty and fails.
     */
    open fun isFormValid(): Boolean {
        val s: String = getTitle().orEmpty()
        val titleValid = s.length > 3
        val calendarSet = (getPeriod() != null) || (getDate() != null)
        val categorySet = getCategory() != null
        return titleValid && calendarSet && categorySet
    }

    /**
     * onErrorResumeNext turns a failed fetch into a Failure value, so the success-only subscribe
     * always receives a result. The mapping to a ViewState runs on the io thread, and only the
     * publish switches to the main thread.
     */
    override fun loadTaskForm() {
        getNewTaskForm
            .fetch(ManageTaskForm::class)
            .onErrorResumeNext { mapFormError(it) }
            .subscribeOn(ioScheduler)
            .map { mapFormResult(it) }
            .observeOn(mainScheduler)
            .subscribe { publishFormState(it) }
            .addTo(compositeDisposable)
    }

    override fun setTitle(title: String) {
        updateTitle(title)
        publishState()
    }

    override fun setDescription(description: String) {
        updateDescription(description)
        publishState()
    }

    override fun setDate(date: Date) {
        updateDate(date)
        publishState()
    }

    override fun setPeriod(period: Period) {
        updatePeriod(period)
        publishState()
    }

    override fun setCategory(category: Category) {
        updateCategory(category)
        publishState()
    }

    /**
     * Category and period with an id of 0 or less are stored as unset, so a task whose category id
     * is 0 fails isFormValid until a category is chosen. Nothing is published here; the new
     * validity shows up on the next setter call or submit. A null value clears every field.
     */
    override fun setTaskDetail(value: TaskDetail?) {
        this.taskDetail = value
        updateTitle(value?.title)
        updateDescription(taskDetail?.description)
        updateDate(taskDetail?.date?.toDate())
        updateCategory(taskDetail?.category?.takeIf { it.id > 0 })
        updatePeriod(taskDetail?.period?.takeIf { it.id > 0 })
    }

    /**
     * When the form is invalid, only FormState(false) is published so the screen can react, and no
     * request starts. Otherwise Loading is published first, then a null taskId leads to createTask
     * and a non-null one leads to updateTask.
     */
    override fun submit() {
        if (!isFormValid()) {
            publishState()
            return
        }
        getState().value = ViewState.Loading
        val title = getTitle().orEmpty()
        val descr = getDescription()
        val editTaskId = getTaskDetail()?.taskId
        if (editTaskId == null) {
            createTask(title, descr)
        } else {
            updateTask(editTaskId, title, descr)
        }
    }

    /**
     * Validity is checked again because this method is public and can be called without submit.
     * The date goes out as text in yyyy-MM-dd form built from its epoch milliseconds. The period
     * id stays null when only a date is set, and the category id falls back to 0.
     */
    fun createTask(title: String, description: String?) {
        if (!isFormValid()) return
        val date = getDate()?.time?.toDateTime(
            format = "yyyy-MM-dd",
            unit = TimeUnit.MILLISECONDS,
        )
        val periodId = getPeriod()?.id
        val categoryId = getCategory()?.id ?: 0
        createNewTask.createTask(
            title = title,
            description = description,
            date = date,
            period = periodId,
            category = categoryId,
            type = ManageTaskResponse::class,
        )
            .onErrorResumeNext { mapCreateError(it) }
            .subscribeOn(ioScheduler)
            .map { mapCreateResult(it) }
            .observeOn(mainScheduler)
            .subscribe { publishCreateState(it) }
            .addTo(compositeDisposable)
    }

    /**
     * Builds the same values as createTask, but the request goes through editTask, with the task
     * id as an extra argument. Errors are wrapped as UpdateError.NotUpdated rather than
     * CreationError.NotCreated.
     */
    fun updateTask(editTaskId: Int, title: String, description: String?) {
        if (!isFormValid()) return
        val date = getDate()?.time?.toDateTime(
            format = "yyyy-MM-dd",
            unit = TimeUnit.MILLISECONDS,
        )
        val periodId = getPeriod()?.id
        val categoryId = getCategory()?.id ?: 0
        editTask.createTask(
            taskId = editTaskId,
            title = title,
            description = description,
            date = date,
            category = categoryId,
            period = periodId,
            type = ManageTaskResponse::class,
        )
            .onErrorResumeNext { mapEditError(it) }
            .subscribeOn(ioScheduler)
            .map { mapEditResult(it) }
            .observeOn(mainScheduler)
            .subscribe { publishEditState(it) }
            .addTo(compositeDisposable)
    }

    /**
     * The three error mappers differ only in the error type they wrap. Each one replaces an
     * upstream error with a single Failure, so no Rx error ever reaches subscribe.
     */
    private fun mapCreateError(throwable: Throwable): Single<Result<ManageTaskResponse, ErrorResponse>> {
        return Single.just(Failure(CreationError.NotCreated(throwable)))
    }

    private fun mapEditError(throwable: Throwable): Single<Result<ManageTaskResponse, ErrorResponse>> {
        return Single.just(Failure(UpdateError.NotUpdated(throwable)))
    }

    private fun mapFormError(throwable: Throwable): Single<Result<ManageTaskForm, ErrorResponse>> {
        return Single.just(Failure(FetchError.NotFound(throwable)))
    }

    /**
     * A Success is shown as TaskLoaded with the returned task, and a Failure is shown as an Error
     * carrying the screen-level error from toViewModelError.
     */
    private fun mapCreateResult(
        result: Result<ManageTaskResponse, ErrorResponse>,
    ): ViewState {
        return when (result) {
            is Failure -> {
                val mapped = toViewModelError(result.error)
                ViewState.Error(mapped)
            }
            is Success -> {
                val content = ManageTaskViewState.TaskLoaded(result.value.task)
                ViewState.Content(content)
            }
        }
    }

    private fun publishCreateState(state: ViewState) {
        getState().value = state
    }


    /**
     * Has the same shape as mapCreateResult, so a successful edit and a successful creation
     * produce the same TaskLoaded state.
     */
    private fun mapEditResult(
        result: Result<ManageTaskResponse, ErrorResponse>,
    ): ViewState {
        return when (result) {
            is Failure -> {
                val mapped = toViewModelError(result.error)
                ViewState.Error(mapped)
            }
            is Success -> {
                val content = ManageTaskViewState.TaskLoaded(result.value.task)
                ViewState.Content(content)
            }
        }
    }

    private fun publishEditState(state: ViewState) {
        getState().value = state
    }

    /**
     * A successful fetch publishes the whole form as FormLoaded.
     */
    private fun mapFormResult(result: Result<ManageTaskForm, ErrorResponse>): ViewState {
        return when (result) {
            is Failure -> {
                val mapped = toViewModelError(result.error)
                ViewState.Error(mapped)
            }
            is Success -> {
                val payload = ManageTaskViewState.FormLoaded(result.value)
                ViewState.Content(payload)
            }
        }
    }

    private fun publishFormState(state: ViewState) {
        getState().value = state
    }

    /**
     * Wraps the three known error types in their ManageTaskErrorResponse counterparts, keeping the
     * original error inside. Any other ErrorResponse passes through unchanged.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse {
        return when (error) {
            is FetchError.NotFound -> ManageTaskErrorResponse.FetchFailed(error)
            is CreationError.NotCreated -> ManageTaskErrorResponse.CreationFailed(error)
            is UpdateError.NotUpdated -> ManageTaskErrorResponse.UpdateFailed(error)
            else -> error
        }
    }

    /**
     * Reads every field through the open getters on each call, so an override of a getter changes
     * the published validity.
     */
    open fun publishState() {
        val state = ViewState.Content(ManageTaskViewState.FormState(isFormValid()))
        getState().value = state
    }

    /* Backing fields */
    private var title: String? = null
        private set
    private var description: String? = null
        private set
    private var date: Date? = null
        private set

    private var category: Category? = null
        private set

    private var period: Period? = null
        private set

    /**
     * Unlike the other fields, it has no update method and only setTaskDetail writes it. Its
     * taskId decides between create and update in submit.
     */
    private var taskDetail: TaskDetail? = null

    /**
     * isFormValid, submit and the request builders read the form only through these open getters,
     * never through the fields directly.
     */
    open fun getTitle(): String? = title

    open fun getDescription(): String? = description

    override fun getDate(): Date? = date

    open fun getCategory(): Category? = category

    open fun getPeriod(): Period? = period

    override fun getTaskDetail(): TaskDetail? = taskDetail

    /**
     * The update methods only store a value. Publishing is left to the public setters, which lets
     * setTaskDetail change several fields without a state emission for each.
     */
    open fun updateTitle(title: String?) {
        this.title = title
    }

    open fun updateDescription(description: String?) {
        this.description = description
    }

    open fun updateDate(date: Date?) {
        this.date = date
    }

    open fun updateCategory(category: Category?) {
        this.category = category
    }

    open fun updatePeriod(period: Period?) {
        this.period = period
    }

    /**
     * Disposing the shared container stops pending load, create and edit subscriptions, so none of
     * them writes state after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
