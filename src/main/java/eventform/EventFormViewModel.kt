/*
 * Drives a create-or-edit event form where a null eventId means a new event, and otherwise the
 * existing event is fetched, edited or deleted. Each action returns early while the state is
 * Loading, then posts Loading and runs an Rx Single on the io scheduler. Any thrown error becomes
 * a Failure, and the Result is mapped to a ViewState on the main scheduler and written into the
 * one LiveData the view observes. All subscriptions go into the compositeDisposable, which
 * FormState also receives. Web-view tracking javascript is sent at most once, from either the form
 * load or the separate tracking-info fetch.
 */
package eventform

import guest.createevent.CreateEventError
import guest.createevent.CreateEventUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guest.events2.GuestEventRepository
import guest.events2.RepositoryError
import editevent.EditEventUseCase
import form.FormContent
import form.FormError
import form.FormState
import guest.datasource.EventDataSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormTrackingInfo
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import guest.eventfetch.EventFetcher

/**
 * eventId sets the mode for every action: null means create, and deleteEvent then does nothing.
 */
class EventFormViewModel(
    private val eventId: Int?,
    private val getEventFormUC: EventDataSource,
    private val addEventUC: CreateEventUseCase,
    private val editEventUC: EditEventUseCase,
    private val deleteEventUC: GuestEventRepository,
    private val getEventSettingFormTrackingInfoUC: EventFetcher,
    private val analyticsUtils: AnalyticsUtils,
) : ViewModel(), EventFormContract, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Starts with no value, so isLoading is false until the first Loading is posted.
     */
    private val stateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData() }

    // The tracking javascript is sent only once, on the first successful load
    private var trackingPending: Boolean = true
    /**
     * Load, create and delete all check this so a second request does not start while the state is
     * Loading. Any Content or Error state clears it.
     */
    private val isLoading get() = stateLiveData.value is ViewState.Loading

    /**
     * Built on first access and given the same compositeDisposable, so its subscriptions share
     * this view model's container.
     */
    override val formState: FormState by lazy { createFormHolder() }

    override val state: MutableLiveData<ViewState> get() = stateLiveData

    override fun loadEventForm() {
        if (isLoading) return
        when {
            eventId != null -> {
                stateLiveData.postValue(ViewState.Loading)
                // The fallback turns errors into a Failure, so the subscribe below, which has no
                // error callback, always gets a value. Tracking runs before the Result is mapped
                // to Error or Form content.
                getEventFormUC.fetchEventAs(eventId, EventFormInfo::class)
                    .onErrorResumeNext(::getFormErrorFallback)
                    .subscribeOn(ioScheduler)
                    .doOnSuccess { trackOnFirstSuccess(it) }
                    .map { toFormState(it) }
                    .observeOn(mainScheduler)
                    .subscribe { stateLiveData.value = it }
                    .addTo(compositeDisposable)
            }
            else -> {
                // No fetch is needed for a new event, so the tracking info is requested on its
                // own. A blank form is shown at once from fixed defaults: true, null and an empty
                // string, both settings true, and an empty NativeDataTracking.
                subscribeTrackingInfo()
                stateLiveData.postValue(
                    ViewState.Content(
                        FormContent.Form(
                            EventFormInfo(
                                EventFormInfo.EventInfo(
                                    true,
                                    null,
                                    "",
                                ),
                                EventFormInfo.Settings(
                                    true,
                                    true,
                                ),
                                NativeDataTracking(),
                            ),
                        ),
                    ),
                )
            }
        }
    }

    override fun createEvent(name: String, trackMeals: Boolean, seatingChart: Boolean) {
        try {
            // Throws NameTooShort below 3 characters: "ab" (2) fails and "abc" passes. The throw
            // is caught below and posted as an Error, so no request starts.
            validateName(name)
            if (isLoading) return
            stateLiveData.postValue(ViewState.Loading)
            // A non-null eventId edits the existing event, and otherwise a new one is created.
            // Both fall back to a Failure instead of an Rx error.
            val source = when {
                eventId != null -> editEventUC.edit(eventId, name, trackMeals, seatingChart)
                    .onErrorResumeNext(::editErrorFallback)
                else -> addEventUC(name, trackMeals, seatingChart)
                    .onErrorResumeNext(::addErrorFallback)
            }
            source
                .subscribeOn(ioScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(result.error.toViewModelError())
                        is Success -> when {
                            // Edits report Saved. Creates expect the Success value to be an Int
                            // and pass it on in Created.
                            eventId != null -> ViewState.Content(FormContent.Saved)
                            else -> ViewState.Content(FormContent.Created(result.value as Int))
                        }
                    }
                }
                .observeOn(mainScheduler)
                .subscribe { stateLiveData.value = it }
                .addTo(compositeDisposable)
        } catch (error: ErrorResponse) {
            // Validation failures end here and are mapped through toViewModelError like request
            // failures.
            stateLiveData.postValue(ViewState.Error(error.toViewModelError()))
        }
    }

    override fun deleteEvent() {
        // Deleting needs an existing event, so a new-event form ignores the call.
        if (eventId == null || isLoading) return
        stateLiveData.postValue(ViewState.Loading)
        // The delete runs through deleteEventUC.markEventRead. A Success of any value becomes
        // Deleted, and a Failure becomes Error.
        deleteEventUC.markEventRead(eventId)
            .onErrorResumeNext(::deleteErrorFallback)
            .subscribeOn(ioScheduler)
            .map { result -> result.toDeleteState() }
            .observeOn(mainScheduler)
            .subscribe { stateLiveData.value = it }
            .addTo(compositeDisposable)
    }

    override fun onRetry() {
        // Retry repeats only the form load, not a failed create, edit or delete.
        loadEventForm()
    }

    public override fun onCleared() {
        super<ViewModel>.onCleared()
    }

    private fun createFormHolder() = FormState(compositeDisposable)

    /**
     * Each fallback wraps the throwable in ErrorResponse.Unexpected as a Failure, so errors reach
     * the map step as data rather than as Rx errors.
     */
    private fun deleteErrorFallback(throwable: Throwable) =
        Single.just<Result<Nothing, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))

    private fun getFormErrorFallback(throwable: Throwable) =
        Single.just<Result<Nothing, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))

    private fun editErrorFallback(throwable: Throwable) =
        Single.just<Result<Nothing, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))

    private fun addErrorFallback(throwable: Throwable) =
        Single.just<Result<Nothing, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))

    private fun trackingErrorFallback(throwable: Throwable) =
        Single.just<Result<Nothing, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))

    @Throws(FormError::class)
    fun validateName(name: String) {
        if (name.length < 3) throw FormError.NameTooShort()
    }

    /**
     * Wraps cause errors from event creation and from the repository into form errors. Every other
     * error passes through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (this) {
        is CreateEventError.CauseError -> FormError.CreateEventFailed(this)
        is RepositoryError.CauseError -> FormError.RepositoryFailed(this)
        else -> this
    }

    private fun Result<Boolean, ErrorResponse>.toDeleteState() = when (this) {
        is Failure -> ViewState.Error(error.toViewModelError())
        is Success -> ViewState.Content(FormContent.Deleted)
    }

    /**
     * The Success value is cast to EventFormInfo because fetchEventAs was asked for that class.
     */
    private fun toFormState(result: Result<Any, ErrorResponse>) = when (result) {
        is Failure -> ViewState.Error(result.error.toViewModelError())
        is Success -> ViewState.Content(FormContent.Form(result.value as EventFormInfo))
    }

    /**
     * Sends the loaded form's tracking javascript only once. Failures, and later reloads such as
     * onRetry, send nothing.
     */
    private fun trackOnFirstSuccess(eventForm: Result<Any, ErrorResponse>) {
        if (eventForm !is Success || !trackingPending) return
        analyticsUtils.trackInWebView((eventForm.value as EventFormInfo).trackingInfo.javascript)
        trackingPending = false
    }

    /**
     * Follows the same once-only rule on the new-event path. The value arrives untyped, so the
     * Success check uses a star projection and the cast targets EventFormTrackingInfo.
     */
    private fun trackTrackingInfo(eventForm: Any) {
        if (eventForm !is Success<*> || !trackingPending) return
        analyticsUtils.trackInWebView((eventForm.value as EventFormTrackingInfo).trackingInfo.javascript)
        trackingPending = false
    }

    /**
     * The result is used only for tracking, so subscribe takes no callback. A failure becomes a
     * Failure, which trackTrackingInfo ignores.
     */
    private fun subscribeTrackingInfo() {
        getEventSettingFormTrackingInfoUC.fetch(EventFormTrackingInfo::class)
            .onErrorResumeNext(::trackingErrorFallback)
            .subscribeOn(ioScheduler)
            .doOnSuccess { trackTrackingInfo(it) }
            .observeOn(mainScheduler)
            .subscribe()
            .addTo(compositeDisposable)
    }
}
