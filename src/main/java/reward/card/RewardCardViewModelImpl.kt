package reward.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.model.ContestEntity
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import contest.ContestRepository
import io.reactivex.rxjava3.kotlin.addTo

/**
 * get() subscribes to the contest repository's source(), runs a non-empty card-show script from
 * the result through analytics, and posts the ContestEntity and screen states as one-shot LiveData
 * events. All subscriptions go into compositeDisposable, which onCleared clears.
 */
data class RewardCardViewModelImpl(
    private val contestUseCase: ContestRepository,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), RewardCardViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created lazily and empty until the first result arrives.
     */
    override val resultLiveData: MutableLiveData<OneShotEvent<ContestEntity>> by lazy {
        MutableLiveData<OneShotEvent<ContestEntity>>()
    }

    /**
     * Starts as Empty on first access, set with value so it is there synchronously.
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

        contestUseCase.source().subscribe({ result ->
            result.cardShowTracking?.javascript?.takeIf { it.isNotEmpty() }?.let {
                analyticsUtils.trackInWebView(it)
            }

            // postValue may be called off the main thread; observers receive it on the main
            // thread.
            resultLiveData.postValue(OneShotEvent(result))
            state.postValue(OneShotEvent(ScreenState.Loading))
        }, {
            // The failure itself is not passed on; Error gets two null arguments.
            state.postValue(OneShotEvent(ScreenState.Error(null, null)))
        }).addTo(compositeDisposable)
    }

    /**
     * Clears pending subscriptions before the base class clean-up so no late result posts here.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
