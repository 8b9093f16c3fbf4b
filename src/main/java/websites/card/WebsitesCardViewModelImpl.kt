/*
 * Loads a WebsiteEntity from WebsitesRepository and exposes it through LiveData of one-shot
 * events. get() posts Success2 to state and subscribes to the repository source, keeping the
 * subscription in the shared compositeDisposable. A result posts the entity and then Loading, and
 * a failure posts Error. State starts as Empty, and onCleared clears the subscriptions.
 */
package websites.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import websites.WebsitesRepository
import website.WebsiteEntity

data class WebsitesCardViewModelImpl(
        private val useCase: WebsitesRepository,
        private val analyticsUtils: AnalyticsUtils
) : ViewModel(),
        WebsitesCardViewModel,
        SchedulingSubscriber by DefaultSchedulingSubscriber() {

    override val resultLiveData: MutableLiveData<OneShotEvent<WebsiteEntity>>
            by lazy { createResultsLiveData() }

    override val state: MutableLiveData<OneShotEvent<ScreenState>>
            by lazy { createStateLiveData() }

    override val visibility: MutableLiveData<OneShotEvent<Boolean>>
            by lazy { createVisibilityLiveData() }

    override fun get() {
        // Success2 (the card's skeleton, as the other cards post it) comes before the request
        // starts, ahead of Loading or Error.
        state.postValue(OneShotEvent(ScreenState.Success2))
        // Each call adds another subscription, and they are all disposed together when the view
        // model is cleared.
        useCase.source()
                .subscribe(::onWebsiteLoaded, ::onLoadFailed)
                .let { it.addTo(compositeDisposable) }
    }

    private fun onWebsiteLoaded(websitePagesStructure: WebsiteEntity) {
        // JavaScript from the entity's show field goes to analytics only when present and
        // non-empty; a null at any step skips tracking.
        websitePagesStructure.show
                ?.javascript
                ?.takeIf { it.isNotEmpty() }
                ?.run(analyticsUtils::trackInWebView)

        // The result is posted before Loading (the card's content, as the skeleton holders show it),
        // so the view has the data when it shows it.
        resultLiveData.postValue(OneShotEvent(websitePagesStructure))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun onLoadFailed(error: Throwable) {
        // The throwable is dropped, and Error carries two nulls.
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    override fun onCleared() {
        // Disposing before super stops pending repository callbacks from posting to this view
        // model.
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun createResultsLiveData(): MutableLiveData<OneShotEvent<WebsiteEntity>> {
        return MutableLiveData()
    }

    private fun createStateLiveData(): MutableLiveData<OneShotEvent<ScreenState>> {
        return MutableLiveData<OneShotEvent<ScreenState>>().apply {
            // value is set synchronously, so the first access to state must happen on the main
            // thread; observers see Empty until get() posts.
            value = OneShotEvent(ScreenState.Empty)
        }
    }

    private fun createVisibilityLiveData(): MutableLiveData<OneShotEvent<Boolean>> {
        return MutableLiveData()
    }
}
