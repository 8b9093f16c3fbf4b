/*
 * Loads tools stats from the repository and publishes them as OneShotEvents on two LiveData
 * streams, one for screen state and one for the stats. get posts Success2 and then subscribes.
 * Each entity may trigger web view tracking before it is posted, and Loading follows it, while any
 * error posts Error with null arguments.
 */
package tools.stats

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.tools.stats.ToolsStatsEntity
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import toolsstats.ToolsStatsRepository

class ToolsStatsViewModel(
    private val useCase: ToolsStatsRepository,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(),
    ToolsStatsLoader,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created lazily on first access and set to Empty with setValue, so it must first be touched
     * on the main thread.
     */
    override val state by lazy { createInitialState() }

    override val resultLiveData: MutableLiveData<OneShotEvent<ToolsStatsEntity>>
        get() = events
    private val events by lazy { createEventsLiveData() }

    override fun get() {
        // postValue keeps only the latest pending value, so the skeleton (Success2) can be skipped
        // if the result is posted before it is delivered.
        state.postValue(OneShotEvent(ScreenState.Success2))
        // Each call to get adds another subscription, and earlier ones stay alive in
        // compositeDisposable until onCleared.
        useCase.getStats()
                .subscribe(::onEventReceived, ::handleError)
                .addTo(compositeDisposable)
    }

    override fun onCleared() {
        // Disposing pending subscriptions here stops later callbacks from posting to LiveData
        // after the view model is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun createEventsLiveData(): MutableLiveData<OneShotEvent<ToolsStatsEntity>> {
        return MutableLiveData()
    }

    private fun createInitialState(): MutableLiveData<OneShotEvent<ScreenState>> = MutableLiveData<OneShotEvent<ScreenState>>().apply {
        this.value = OneShotEvent(ScreenState.Empty)
    }

    private fun onEventReceived(stats: ToolsStatsEntity) {
        // Tracking runs only when cardShowTracking and its javascript are present and the script
        // is non-empty. Otherwise the stats are still posted.
        stats.cardShowTracking?.apply {
            javascript?.takeIf{it.isNotEmpty()}?.let {
                analyticsUtils.trackInWebView(it)
            }
        }
        resultLiveData.postValue(OneShotEvent(stats))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun handleError(e: Throwable) {
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    /**
     * Equality and hash use only the two injected dependencies, so instances that share them
     * compare equal whatever their LiveData holds.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ToolsStatsViewModel) {
            return false
        }
        if (useCase != other.useCase) {
            return false
        }
        if (analyticsUtils != other.analyticsUtils) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = useCase.hashCode() * 31 + analyticsUtils.hashCode()

    override fun toString(): String =
        "QuaneLixCardViewModelImpl(useCase=$useCase, analyticsUtils=$analyticsUtils)"
}
