/*
 * Each get() subscribes to the repository's source() for a DressesEntity, runs the entity's
 * non-empty card-show JavaScript through analytics and then publishes the entity and the screen
 * states as one-shot LiveData events. Subscriptions are kept in compositeDisposable, which
 * onCleared empties.
 */
package dresses.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.dress.repository.DressRepository
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import dresses.model.DressesEntity
import io.reactivex.rxjava3.kotlin.addTo

data class DressesCardViewModelImpl(
    private val useCase: DressRepository,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), DressesCardViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created on first access; holds nothing until a load emits.
     */
    override val resultLiveData: MutableLiveData<OneShotEvent<DressesEntity>> by lazy {
        MutableLiveData<OneShotEvent<DressesEntity>>()
    }

    /**
     * The first access creates it already holding Empty, set synchronously with value so observers
     * see it at once.
     */
    private val stateLiveData: MutableLiveData<OneShotEvent<ScreenState>> by lazy {
        MutableLiveData<OneShotEvent<ScreenState>>().apply {
            value = OneShotEvent(ScreenState.Empty)
        }
    }

    override val state: MutableLiveData<OneShotEvent<ScreenState>>
        get() = stateLiveData

    override fun get() {
        state.postValue(OneShotEvent(ScreenState.Success))

        useCase.source().subscribe({ result ->
            result.cardShowTracking?.javascript?.takeIf { it.isNotEmpty() }?.let {
                analyticsUtils.trackInWebView(it)
            }

            // postValue allows the call from any thread and delivers on the main thread.
            resultLiveData.postValue(OneShotEvent(result))
            state.postValue(OneShotEvent(ScreenState.Loading))
        }, {
            // The error is discarded; only a state with both arguments null is published.
            state.postValue(OneShotEvent(ScreenState.Error(null, null)))
        }).addTo(compositeDisposable)
    }

    /**
     * Clearing disposes any load still in flight, so its callbacks no longer post into this view
     * model.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
