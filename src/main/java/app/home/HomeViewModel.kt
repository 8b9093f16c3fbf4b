/*
 * Loads an InboxEntity from the injected InboxRepository and exposes it, alongside a screen state,
 * as LiveData of one-shot events. get() subscribes to the repository's source, routing success and
 * failure to the two private handlers, which post to those LiveData fields. Each subscription
 * joins compositeDisposable, supplied by the DefaultSchedulingSubscriber delegate, and onCleared
 * clears it.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.ui.feedback.OneShotEvent
import inbox.InboxRepository
import app.inbox.entity.InboxEntity
import io.reactivex.rxjava3.kotlin.addTo
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.card.state.ScreenState

class HomeViewModel(

    private val useCase: InboxRepository,
    private val analyticsUtils: AnalyticsUtils

) : ViewModel(), HomeViewModelContract, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    override val resultLiveData : MutableLiveData<OneShotEvent<InboxEntity>> by lazy { createResultLiveData() }
    /**
     * The lazy builder sets Empty with value rather than postValue, so the first observer sees it
     * immediately.
     */
    override val state: MutableLiveData<OneShotEvent<ScreenState>> by lazy { createStateLiveData() }

    private fun createStateLiveData() = MutableLiveData<OneShotEvent<ScreenState>>().apply {
        value = OneShotEvent(ScreenState.Empty)
    }

    /**
     * No initial value, so observers receive nothing until a load succeeds.
     */
    private fun createResultLiveData() = MutableLiveData<OneShotEvent<InboxEntity>>()

    /**
     * postValue is used because the repository may call back off the main thread; rapid successive
     * posts to one LiveData deliver only the last.
     */
    private fun onLoadSuccess(result: InboxEntity) {
        resultLiveData.postValue(OneShotEvent(result))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun onLoadError(throwable: Throwable) {
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    override fun get() {
        state.postValue(OneShotEvent(ScreenState.Success2))
        // Each call adds another subscription; earlier ones are not cancelled.
        val disposable =  useCase.source().subscribe(::onLoadSuccess, ::onLoadError)
        disposable.addTo(compositeDisposable)
    }

    override fun onCleared() {
        // Disposes pending loads so the handlers never post after the ViewModel is gone; clear
        // leaves the container reusable.
        compositeDisposable.clear()
        super.onCleared()
    }
}
