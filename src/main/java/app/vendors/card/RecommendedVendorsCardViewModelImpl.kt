/*
 * Loads recommended vendor data from the repository and publishes it as one-shot LiveData events.
 * get() fetches the whole card, runs its show-tracking script when one is present, and emits the
 * entity, while get(thumbId, categoryId) emits only the item list. Both add their subscriptions to
 * the shared composite disposable, which onCleared clears, and both report failures by posting an
 * error state.
 */
package app.vendors.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.recommended.RecommendedVendorRepository
import app.ui.feedback.OneShotEvent
import app.vendor2.RecommendedVendorCategoryEntity
import app.vendor2.RecommendedVendorEntity
import app.vendor2.RecommendedVendorItemEntity
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo

data class RecommendedVendorsCardViewModelImpl(
    private val getUseCase: RecommendedVendorRepository,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), RecommendedVendorsCardViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    override var vendor: RecommendedVendorCategoryEntity? = null

    override val resultLiveData: MutableLiveData<OneShotEvent<RecommendedVendorEntity>>
            by lazy { createTrackingLiveData() }
    override val vendorsLiveData: MutableLiveData<OneShotEvent<List<RecommendedVendorItemEntity>>>
            by lazy { createVendorsLiveData() }

    override val state: MutableLiveData<OneShotEvent<ScreenState>>
            by lazy { createStateLiveData() }

    override fun get(thumbId: String, categoryId: String) {
        // The callbacks update LiveData with postValue, which accepts values from whatever thread
        // the stream delivers on.
        val disposable = getUseCase.loadRecommended(thumbId, categoryId).subscribe(::onVendorsLoaded, ::onVendorsError)
        disposable.addTo(compositeDisposable)
    }

    override fun get() {
        state.postValue(OneShotEvent(ScreenState.Success2))
        val disposable = getUseCase.source().subscribe(::onTrackingLoaded, ::onTrackingError)
        disposable.addTo(compositeDisposable)
    }

    override fun onCleared() {
        // Clearing disposes every pending load, so no callback posts to this model after it is
        // cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun createTrackingLiveData(): MutableLiveData<OneShotEvent<RecommendedVendorEntity>> {
        return MutableLiveData<OneShotEvent<RecommendedVendorEntity>>()
    }

    private fun createVendorsLiveData(): MutableLiveData<OneShotEvent<List<RecommendedVendorItemEntity>>> {
        return MutableLiveData<OneShotEvent<List<RecommendedVendorItemEntity>>>()
    }

    private fun createStateLiveData(): MutableLiveData<OneShotEvent<ScreenState>> {
        // Observers see an Empty event until the first load posts a new state.
        return MutableLiveData<OneShotEvent<ScreenState>>().apply { value = OneShotEvent(ScreenState.Empty) }
    }

    private fun onVendorsLoaded(entity: RecommendedVendorEntity){
        vendorsLiveData.postValue(OneShotEvent(entity.items))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun onVendorsError(throwable: Throwable){
        // Neither error handler reads the throwable; both post the same Error state with null
        // arguments.
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    private fun onTrackingLoaded(entity: RecommendedVendorEntity) {
        // The script is sent only when it is present and non-empty. A null cardShowTracking, a
        // null script or an empty string skips tracking, but the entity is still emitted.
        entity.cardShowTracking?.javascript
            ?.takeIf { it.isNotEmpty() }?.let {
            analyticsUtils.trackInWebView(it)
        }
        resultLiveData.postValue(OneShotEvent(entity))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun onTrackingError(throwable: Throwable) {
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

}
