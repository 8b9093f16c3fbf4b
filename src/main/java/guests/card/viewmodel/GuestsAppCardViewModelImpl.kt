/*
 * Backs a guests app card. checkAppInstalled sets the screen state, asks GuestsInstalledSource for
 * the entity and publishes it through resultLiveData. Meanwhile state moves from Initial to
 * Success2 before the request, then to Loading when a result arrives or to Error on failure.
 * Subscriptions go into the delegated compositeDisposable, which onCleared disposes.
 */
package guests.card.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guests.GuestsAppEntity
import guests2.GuestsInstalledSource
import io.reactivex.rxjava3.kotlin.addTo

internal data class GuestsAppCardViewModelImpl(
    private val useCase: GuestsInstalledSource,
    private val analyticsUtils: AnalyticsUtils
) : GuestsAppCardViewModel, ViewModel(),
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Each successful fetch posts the entity here, wrapped in a OneShotEvent.
     */
    override val resultLiveData: MutableLiveData<OneShotEvent<GuestsAppEntity>> by lazy {
        MutableLiveData<OneShotEvent<GuestsAppEntity>>()
    }

    // Starts out in the initial screen state
    override val state: MutableLiveData<OneShotEvent<ScreenState>> by lazy {
        MutableLiveData<OneShotEvent<ScreenState>>().apply {
            value = OneShotEvent(ScreenState.Initial)
        }
    }

    override fun checkAppInstalled(isAppInstalled: Boolean) {
        state.postValue(OneShotEvent(ScreenState.Success2))
        fetchGuests(isAppInstalled)
    }

    private fun fetchGuests(isAppInstalled: Boolean) {
        useCase.fetchGuests(isAppInstalled)
            .subscribe(
                {
                    onSuccess(it)
                },
                {
                    onError(it)
                }
            ).addTo(compositeDisposable)
    }

    private fun onSuccess(guest: GuestsAppEntity) {
        // Card-show tracking runs in a web view only when the entity carries a non-empty script; a
        // null tracking object or null script skips it.
        guest.cardShowTracking?.javascript?.let {
            if (it.isNotEmpty()) {
                analyticsUtils.trackInWebView(it)
            }
        }

        resultLiveData.postValue(OneShotEvent(guest))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun onError(error: Throwable) {
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    override fun onCleared() {
        // Disposing before super.onCleared stops pending fetches from calling onSuccess or onError
        // after the view model is cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
