/*
 * View model that loads the community entity through UseCase and publishes it as OneShotEvent
 * values on resultLiveData. Screen states go to the separate state LiveData. Subscriptions are
 * collected in compositeDisposable, which comes from DefaultSchedulingSubscriber and is cleared in
 * onCleared.
 */
package app.communitycard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.homescreen.community.CommunityEntity
import app.ui.feedback.OneShotEvent
import app.usecase.UseCase
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo

internal data class CommunityCardViewModelImpl(private val useCase: UseCase, private val analyticsUtils: AnalyticsUtils): ViewModel(), CommunityCardContract, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    override val resultLiveData: MutableLiveData<OneShotEvent<CommunityEntity>> by lazy { MutableLiveData() }

    /**
     * Uses value rather than postValue, so Empty is set synchronously when state is first
     * accessed.
     */
    override val state: MutableLiveData<OneShotEvent<ScreenState>> by lazy { MutableLiveData<OneShotEvent<ScreenState>>().apply { value = OneShotEvent(ScreenState.Empty) } }

    /**
     * postValue lets callbacks arrive on any thread; each call adds another subscription to
     * compositeDisposable.
     */
    override fun get() {
        state.postValue(OneShotEvent(ScreenState.Success2))
        useCase.getCommunity().subscribe({ community ->
            resultLiveData.postValue(OneShotEvent(community))
            state.postValue(OneShotEvent(ScreenState.Loading))
        }) { e -> state.postValue(OneShotEvent(ScreenState.Error(null,null))) }.addTo(compositeDisposable)

    }

    override fun onCleared() {
        // Disposing pending subscriptions here stops callbacks from posting to LiveData after the
        // view model is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }



}
