/*
 * Loads the user's vendors from the repository and exposes them, with a screen state, as one-shot
 * LiveData events. get posts a state, subscribes to the repository source and keeps the
 * subscription in the shared composite disposable, so onCleared can cancel it. A result first
 * fires its analytics script, if there is one, then posts the vendors and a new state. An error
 * posts an error state with no details.
 */
package app.viewmodel.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import launcher.vendor.VendorRepository
import io.reactivex.rxjava3.kotlin.addTo
import vendors.MyVendors

data class MyVendorCardViewModelImpl(val useCase: VendorRepository, val analyticsUtils: AnalyticsUtils) : ViewModel(), MyVendorCardViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Both LiveData are built lazily on first access, and the state one starts out holding an
     * Empty event.
     */
    private val resultLive: MutableLiveData<OneShotEvent<MyVendors>> by lazy { createResultLiveData() }

    private val stateLive: MutableLiveData<OneShotEvent<ScreenState>> by lazy { createStateLiveData() }

    override val resultLiveData: MutableLiveData<OneShotEvent<MyVendors>>
        get() = resultLive

    override val state: MutableLiveData<OneShotEvent<ScreenState>>
        get() = stateLive

    override fun reset() {
        // Uses the interface default, which sets values directly and so must run on the main
        // thread.
        super<MyVendorCardViewModel>.reset()
    }


    override fun onCleared() {
        // Clearing the disposables stops repository callbacks from posting to this ViewModel after
        // it is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     *  Launch the use case to retrieve the information
     */
    override fun get() {
        state.postValue(OneShotEvent(ScreenState.Success2))
        // The callbacks use postValue, so they can deliver from whatever thread the source emits
        // on.
        useCase.source()
            .subscribe({ handleResult(it) }, { handleError(it) })
            .addTo(compositeDisposable)
    }

    private fun handleResult(vendors: MyVendors) {
        // Only a non-empty script is passed to the web view tracker, and it runs before the result
        // is posted.
        vendors.analyticsEvent?.javascript?.takeIf { it.isNotEmpty() }?.let {
            analyticsUtils.trackInWebView(it)
        }
        resultLiveData.postValue(OneShotEvent(vendors))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun handleError(e: Throwable) {
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    companion object {

        private fun createStateLiveData(): MutableLiveData<OneShotEvent<ScreenState>> = MutableLiveData<OneShotEvent<ScreenState>>()
            .apply { value = OneShotEvent(ScreenState.Empty) }

        private fun createResultLiveData(): MutableLiveData<OneShotEvent<MyVendors>> = MutableLiveData()
    }
}
