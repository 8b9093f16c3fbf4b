/*
 * Loads the shop entity for a card: get subscribes to the use case's source, sends any non-empty
 * show-tracking script to analytics, then posts the entity and a new screen state as one-shot
 * events. Subscriptions go into the compositeDisposable from the SchedulingSubscriber delegate and
 * end when the ViewModel is cleared.
 */
package home.shop.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import home.shop.ShopEntity
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import shop.usecase.GetShopUseCase

data class ShopCardViewModelImpl (
    private val shopUseCase: GetShopUseCase,
    private val analyticsUtils: AnalyticsUtils
): ViewModel(),
    ShopCardViewModel,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    override val resultLiveData: MutableLiveData<OneShotEvent<ShopEntity>> by lazy { MutableLiveData() }

    /**
     * Built lazily with Initial as its value, so an observer sees a state before get is called.
     */
    override val state: MutableLiveData<OneShotEvent<ScreenState>> by lazy {
        MutableLiveData<OneShotEvent<ScreenState>>().apply { value = OneShotEvent(ScreenState.Initial) }
    }

    override fun get() {
        // postValue can run off the main thread; values posted before the main thread handles them
        // collapse to the last.
        state.postValue(OneShotEvent(ScreenState.Success2))
        // Every call subscribes again; errors post Error with both arguments null and discard the
        // throwable.
        shopUseCase.source()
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
        // Disposal keeps the callbacks from posting after the ViewModel is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }
}
