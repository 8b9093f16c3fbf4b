/*
 * Loads a review card from ReviewRepository and publishes it as one-shot LiveData events. get
 * posts a state and subscribes to the source. For each review it runs the review's non-empty
 * analytics script through AnalyticsUtils before posting the card and then a new state, and errors
 * post an Error state.
 */
package app.ui.review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.ui.feedback.OneShotEvent

import review.ReviewCard

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import homescreen.repository.ReviewRepository

import io.reactivex.rxjava3.kotlin.addTo

data class ReviewCardViewModelImpl(
    private val reviewUseCase: ReviewRepository,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), ReviewCardViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    override val resultLiveData by lazy { MutableLiveData<OneShotEvent<ReviewCard>>() }

    override val state by lazy {
        MutableLiveData<OneShotEvent<ScreenState>>().apply {
            value = OneShotEvent(ScreenState.Empty)
        }
    }

    /**
     * Success2 is posted before subscribing, and Loading only after a review arrives.
     */
    override fun get() {
        state.postValue(OneShotEvent(ScreenState.Success2))
        val disposable = reviewUseCase
            .source()
            .subscribe({ review ->
                review.analyticsEvent?.javascript?.takeIf { it.isNotEmpty() }?.let { script ->
                    analyticsUtils.trackInWebView(script)
                }
                resultLiveData.postValue(OneShotEvent(review))
                state.postValue(OneShotEvent(ScreenState.Loading))
            }, {
                state.postValue(OneShotEvent(ScreenState.Error(null, null)))
            })
        // Adding it to compositeDisposable lets onCleared drop the subscription when the view
        // model goes away.
        disposable.addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
