/*
 * Loads the real-wedding share card from a repository stream and reports the outcome on two
 * one-shot LiveData channels, one for the loaded entity and one for screen state. get() subscribes
 * and posts a state when it starts, on each emission and on failure. Subscriptions are kept in a
 * composite disposable that is cleared when the ViewModel is cleared.
 */
package app.wedding.sharerealwedding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import io.reactivex.rxjava3.kotlin.addTo
import app.ui.feedback.OneShotEvent
import app.realwedding.RealWeddingShareRepository
import realwedding.ShareRealWeddingEntity
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

data class ShareRealWeddingCardViewModelImpl(
  private val shareRealWeddingUseCase: RealWeddingShareRepository,
  private val analyticsUtils: AnalyticsUtils
) : ViewModel(),
  ShareRealWeddingViewModel,
  SchedulingSubscriber by DefaultSchedulingSubscriber() {

  private val shareResultLiveData: MutableLiveData<OneShotEvent<ShareRealWeddingEntity>> by lazy {
    createShareResultLiveData()
  }

  private val stateLiveData: MutableLiveData<OneShotEvent<ScreenState>> by lazy {
    createStateLiveData()
  }

  override val resultLiveData: MutableLiveData<OneShotEvent<ShareRealWeddingEntity>>
    get() = shareResultLiveData

  override val state: MutableLiveData<OneShotEvent<ScreenState>>
    get() = stateLiveData

  // region Creations
  private fun createStateLiveData(): MutableLiveData<OneShotEvent<ScreenState>> =
    MutableLiveData<OneShotEvent<ScreenState>>().apply {
      // Starts as Empty so observers have a value before get() runs.
      value = OneShotEvent(ScreenState.Empty)
    }

  private fun createShareResultLiveData(): MutableLiveData<OneShotEvent<ShareRealWeddingEntity>> =
    MutableLiveData()

  // endregion

  // region SubscribersHandlers
  override fun get() {
    state.postValue(OneShotEvent(ScreenState.Success2))

    // For each emitted entity, a non-empty tracking script is run through analytics before the
    // entity is published.
    val onShareSuccess: (ShareRealWeddingEntity) -> Unit = { entity ->
      entity.cardShowTracking?.javascript?.takeIf { it.isNotEmpty() }?.also { script ->
        analyticsUtils.trackInWebView(script)
      }
      resultLiveData.postValue(OneShotEvent(entity))
      state.postValue(OneShotEvent(ScreenState.Loading))
    }

    // Any stream error becomes an Error state with no details, and nothing is posted on the result
    // channel.
    val onShareError: (Throwable) -> Unit = {
      state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    // Each get() call adds another subscription, and onCleared disposes all of them together.
    shareRealWeddingUseCase.source()
      .subscribe(onShareSuccess, onShareError)
      .addTo(compositeDisposable)
  }

  // endregion

  // region Clearing
  override fun onCleared() {
    compositeDisposable.clear()
    super.onCleared()
  }
  // endregion
}
