/*
 * Loads an event's form settings and its analytics through RxJava use cases and turns each Result
 * into a ViewState posted to one shared LiveData. Work runs on the io scheduler and results arrive
 * on the main scheduler. Failures become Failure values before subscription, so neither stream
 * reaches its subscriber as an error. Analytics loads are skipped while the state is Loading, and
 * the tracking script is sent after the first successful analytics response. Subscriptions go into
 * the delegated composite disposable, which is cleared with the view model.
 */
package guestlist.analytics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import eventanalytics.ApiError
import eventanalytics.GetEventAnalyticsUseCase
import guest.datasource.EventDataSource
import guest.datasource.UseCaseError
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.EventAnalyticsResponse
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import io.reactivex.rxjava3.core.Single
import viewerrors.ViewModelError
import io.reactivex.rxjava3.kotlin.addTo

class EventAnalyticsViewModel(
    private val eventId: Int?,
    private val getEventAnalyticsUseCase: GetEventAnalyticsUseCase,
    private val getEventSettingsUseCase: EventDataSource,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), EventAnalyticsContract, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    // The tracking script is sent only for the first successful load
    private var shouldTrackWebView: Boolean = true

    /**
     * Created lazily on first access. Both load methods write to it, so the latest result of
     * either one replaces the state.
     */
    override val viewStateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData() }

    /**
     * Derived from the current LiveData value, so a settings result that lands during an analytics
     * load also lifts this guard.
     */
    private val isLoading: Boolean
        get() = viewStateLiveData.value is ViewState.Loading

    override fun loadEventForm() {
        // A null eventId is sent as -1. This path sets no loading state and has no duplicate
        // guard.
        val disposable = getEventSettingsUseCase.fetchEventAs(eventId ?: -1, EventFormInfo::class)
            .onErrorResumeNext { exception -> settingsFailure(exception) }
            .subscribeOn(ioScheduler)
            .map { result -> toSettingsViewState(result) }
            .observeOn(mainScheduler)
            .subscribe { viewStateLiveData.value = it }
        disposable.addTo(compositeDisposable)
    }

    override fun loadEventAnalytics() {
        // Blocks a second request while one is in flight, for example when onStart is called
        // repeatedly.
        if (isLoading) return
        // Setting value directly requires the main thread, so this method must be called from it.
        setLoadingState()
        // doOnSuccess sits before observeOn, so tracking runs on the io scheduler thread, ahead of
        // the state update.
        val disposable = getEventAnalyticsUseCase.execute(eventId, EventAnalyticsResponse::class)
            .onErrorResumeNext { throwable -> unexpectedFailure(throwable) }
            .subscribeOn(ioScheduler)
            .doOnSuccess { result -> trackWebViewAnalytics(result) }
            .map { result -> toAnalyticsViewState(result) }
            .observeOn(mainScheduler)
            .subscribe { viewStateLiveData.value = it }
        disposable.addTo(compositeDisposable)
    }

    fun onStart() {
        loadEventAnalytics()
    }

    override fun onCleared() {
        super<ViewModel>.onCleared()
        // Drops all pending subscriptions so that no result reaches the LiveData after the view
        // model is cleared.
        compositeDisposable.clear()
    }

    private fun setLoadingState() {
        viewStateLiveData.value = ViewState.Loading
    }

    private fun unexpectedFailure(throwable: Throwable): Single<Result<EventAnalyticsResponse, ErrorResponse>> {
        return Single.just(Failure(ErrorResponse.Unexpected(throwable)))
    }

    /**
     * Any settings error, whatever its cause, becomes a NotFoundError, which toViewModelError
     * later turns into SettingsError.
     */
    private fun settingsFailure(exception: Throwable): Single<Result<EventFormInfo, ErrorResponse>> {
        return Single.just(Failure(UseCaseError.NotFoundError(exception)))
    }

    /**
     * For example, an ApiError.Failed becomes AnalyticsError, while the ErrorResponse.Unexpected
     * from unexpectedFailure passes through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
        when (this) {
            is ApiError.Failed -> ViewModelError.AnalyticsError(this)
            is UseCaseError.NotFoundError -> ViewModelError.SettingsError(this)
            else -> this
        }

    private fun toSettingsViewState(result: Result<EventFormInfo, ErrorResponse>): ViewState =
        when (result) {
            is Failure -> ViewState.Error(result.error.toViewModelError())
            is Success -> ViewState.Content(result.value)
        }

    private fun toAnalyticsViewState(result: Result<EventAnalyticsResponse, ErrorResponse>): ViewState =
        when (result) {
            is Failure -> ViewState.Error(result.error.toViewModelError())
            is Success -> ViewState.Content(result.value)
        }

    private fun trackWebViewAnalytics(result: Result<EventAnalyticsResponse, ErrorResponse>) {
        // The script is sent only on a Success while the flag is still true. A Failure leaves the
        // flag set, so a later success can still track.
        if (result is Success && shouldTrackWebView) {
            val webViewScript = result.value.trackingInfo.javascript
            analyticsUtils.trackInWebView(webViewScript)
            shouldTrackWebView = false
        }
    }
}
