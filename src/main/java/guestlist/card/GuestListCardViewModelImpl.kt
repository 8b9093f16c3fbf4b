/*
 * Loads the guest list entity for a card: get subscribes to the use case, sends any non-empty
 * show-tracking script to analytics, then posts the entity and a new screen state as one-shot
 * events. Subscriptions go into the compositeDisposable supplied by the SchedulingSubscriber
 * delegate and are cleared with the ViewModel.
 */
package guestlist.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.guestlist.entity.GuestListEntity
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guestlist.usecase.GuestListUseCase
import io.reactivex.rxjava3.kotlin.addTo

data class GuestListCardViewModelImpl(
    private val useCase: GuestListUseCase,
    private val analyticsUtils: AnalyticsUtils
): ViewModel(),
    GuestListCardViewModel,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    override val resultLiveData: MutableLiveData<OneShotEvent<GuestListEntity>> by lazy { MutableLiveData() }

    /**
     * Created on first access with Initial already set, so observers see a state before get runs.
     */
    override val state: MutableLiveData<OneShotEvent<ScreenState>> by lazy {
        MutableLiveData<OneShotEvent<ScreenState>>().apply { value = OneShotEvent(ScreenState.Initial) }
    }

    override fun get() {
        // postValue works off the main thread; if several values are posted before it runs,
        // observers get only the last.
        state.postValue(OneShotEvent(ScreenState.Success2))
        // Each call adds another subscription; on failure the throwable is dropped and Error is
        // posted with both arguments null.
        useCase.execute()
            .subscribe(
                { event ->
                    event.cardShowTracking?.javascript?.takeIf { it.isNotEmpty() }?.let {
                        analyticsUtils.trackInWebView(it)
                    }
                    resultLiveData.postValue(OneShotEvent(event))
                    state.postValue(OneShotEvent(ScreenState.Loading))
                },
                { state.postValue(OneShotEvent(ScreenState.Error(null, null))) }
            )
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        // Disposing here stops the callbacks from posting after the ViewModel is gone.
        compositeDisposable.clear()
        super.onCleared()
    }
}
