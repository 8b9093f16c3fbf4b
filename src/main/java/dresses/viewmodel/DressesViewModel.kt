/*
 * Loads contest data from the repository and reports it through two LiveData streams of one-shot
 * events: one for the loaded contest and one for screen state. get subscribes to the repository's
 * load and adds the subscription to the shared composite disposable, which onCleared clears.
 * Before a result is posted, its event script may be sent to web-view tracking.
 */
package dresses.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import contest.ContestEntity
import home.contest.repository.ContestRepository
import io.reactivex.rxjava3.kotlin.addTo

class DressesViewModel(
    private val useCase: ContestRepository,
    private val analyticsUtils: AnalyticsUtils,
) : ViewModel(), DressesLoader, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created on first access and holds no value until a result arrives.
     */
    override val resultLiveData: MutableLiveData<OneShotEvent<ContestEntity>> by lazy(::createResultLiveData)

    /**
     * On creation it already holds an Empty event, set directly, while later updates use
     * postValue.
     */
    override val state: MutableLiveData<OneShotEvent<ScreenState>> by lazy(::createStateLiveData)

    override fun get() {
        state.postValue(OneShotEvent(ScreenState.Success2))
        useCase
            .load()
            .subscribe(::onResultReceived, ::onLoadError)
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun onResultReceived(result: ContestEntity) {
        // Only a script that is present and not empty is tracked.
        result.event?.javascript?.takeIf(String::isNotEmpty)?.also(analyticsUtils::trackInWebView)
        resultLiveData.postValue(OneShotEvent(result))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun createStateLiveData() = MutableLiveData<OneShotEvent<ScreenState>>().apply {
        this.value = OneShotEvent(ScreenState.Empty)
    }

    private fun onLoadError(throwable: Throwable) {
        // The throwable's details are not passed on; the error state carries two nulls.
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    private fun createResultLiveData() = MutableLiveData<OneShotEvent<ContestEntity>>()
}
