/*
 * Loads the deals list from DealsRepository and publishes it as one-shot LiveData events, moving
 * the screen state from Empty to Loading and then to Success or Error. Selecting a deal marks it
 * seen and emits its id on positionLiveData. Subscriptions made by get and loadDeal are held in
 * the delegated compositeDisposable, which onCleared clears. The companion handlers receive the
 * view model as host to reach its fields.
 */
package deals.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.deals.DealsEntity
import app.deals.DealItemEntity
import app.deals2.DealRepository
import app.deals2.DealsRepository
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import timber.log.Timber

@Suppress("LongParameterList")
data class DealsViewModelImpl(
    private val useCase: DealsRepository,
    private val logDealImpression: DealRepository?,
    private val analyticsUtils: AnalyticsUtils,
) : ViewModel(), DealsViewModel,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private val dealLiveData: MutableLiveData<OneShotEvent<DealsEntity>> by lazy {
        MutableLiveData()
    }
    /**
     * Empty is set synchronously on first access, so observers see it before get runs.
     */
    private val stateLiveData: MutableLiveData<OneShotEvent<ScreenState>> by lazy {
        MutableLiveData<OneShotEvent<ScreenState>>().also { liveData ->
            liveData.value = OneShotEvent(ScreenState.Empty)
        }
    }
    override val positionLiveData: MutableLiveData<OneShotEvent<Int>> by lazy {
        MutableLiveData()
    }
    override val resultLiveData: MutableLiveData<OneShotEvent<DealsEntity>>
        get() {
            return dealLiveData
        }
    override val state: MutableLiveData<OneShotEvent<ScreenState>>
        get() {
            return stateLiveData
        }

    override fun loadDeal(id: Int) {
        // The id is emitted whether the Boolean result is true or false; on error nothing is
        // emitted.
        useCase.markDealsSeen(id)
            .subscribe(
                { result: Boolean -> onPositionSelected(this, id, result) },
                { ignoreError(it) }
            )
            .addTo(compositeDisposable)
    }

    override fun get() {
        // postValue lets Rx callbacks post from any thread; if Loading and Success are both posted
        // before the main thread runs, only Success is delivered.
        stateLiveData.postValue(OneShotEvent(ScreenState.Loading))
        useCase.source()
            .subscribe(
                { item -> onDealLoaded(this, item) },
                { e -> onLoadError(this, e) }
            )
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    companion object {
        private fun onDealLoaded(host: DealsViewModelImpl, item: DealsEntity) {
            // The tracking script is sent only when present and non-empty.
            item.cardShowTracking
                ?.javascript
                ?.ifEmpty { null }
                ?.also(host.analyticsUtils::trackInWebView)
            host.dealLiveData.postValue(OneShotEvent(item))
            host.stateLiveData.postValue(OneShotEvent(ScreenState.Success))
            // With a null logDealImpression no item is marked seen; otherwise each item id is
            // marked, and failures are only logged.
            item.items.forEach { dealsEntityItem: DealItemEntity ->
                host.logDealImpression?.markDealSeen(dealsEntityItem.id)?.apply {
                    subscribe({ /* NO-OP */ }, { e ->
                        Timber.e(e)
                    })
                }
            }
        }

        private fun onLoadError(host: DealsViewModelImpl, e: Throwable) {
            // The throwable is dropped; Error is posted with both arguments null.
            host.stateLiveData.postValue(OneShotEvent(ScreenState.Error(null, null)))
        }

        private fun onPositionSelected(
            host: DealsViewModelImpl,
            id: Int,
            result: Boolean
        ) {
            host.positionLiveData.postValue(OneShotEvent(id))
        }

        private fun ignoreError(e: Throwable) {
            // no-op
        }
    }
}
