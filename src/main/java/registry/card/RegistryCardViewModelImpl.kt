/*
 * Loads a RegistryEntity through RegistryUseCase and reports progress as one-shot LiveData events.
 * get posts Loading and subscribes. On success, any tracking javascript runs first, then the
 * entity and Content are posted. On failure, an Error state is posted. Subscriptions go into the
 * delegated compositeDisposable, which onCleared disposes.
 */
package registry.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import registry.RegistryEntity
import registry.usecase.RegistryUseCase

data class RegistryCardViewModelImpl constructor(
    private val registryUseCase: RegistryUseCase,
    private val analyticsUtils: AnalyticsUtils,
) : ViewModel(), RegistryCardViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private val navigationEvents by lazy { MutableLiveData<OneShotEvent<RegistryEntity>>() }
    /**
     * Observers that arrive before any load see Empty.
     */
    private val stateData by lazy {
        MutableLiveData<OneShotEvent<ScreenState>>().apply { value = OneShotEvent(ScreenState.Empty) }
    }

    override val resultLiveData: MutableLiveData<OneShotEvent<RegistryEntity>>
        get() = navigationEvents
    override val state: MutableLiveData<OneShotEvent<ScreenState>>
        get() = stateData

    override fun get() {
        // postValue lets get and its callbacks run on any thread.
        state.postValue(OneShotEvent(ScreenState.Loading))
        registryUseCase.source()
            .subscribe(
                ::onRegistryLoaded,
                ::handleError
            ).addTo(compositeDisposable)
    }

    private fun onRegistryLoaded(registryEntity: RegistryEntity) {
        // Tracking runs only when javascript is present and non-empty.
        registryEntity.cardShowTracking?.let {
            it.javascript?.takeIf {
                it.isNotEmpty()
            }?.let { javascript: String ->
                analyticsUtils.trackInWebView(javascript)
            }
        }
        // The entity is posted before Content, so the result event is queued first.
        navigationEvents.postValue(OneShotEvent(registryEntity))
        state.postValue(OneShotEvent(ScreenState.Content))
    }

    /**
     * The error details are dropped; observers only learn that loading failed.
     */
    private fun handleError(error: Throwable?) = state.postValue(OneShotEvent(ScreenState.Error(null, null)))

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
