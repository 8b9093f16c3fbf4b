/*
 * Loads the searched vendor card and per-category vendor lists from VendorSearchSource, then
 * publishes results, category items and screen state through LiveData wrapped in OneShotEvent.
 * Each subscription joins the compositeDisposable from the SchedulingSubscriber delegate and is
 * cleared in onCleared. Successful loads also fire the card's tracking script when one is present.
 */
package searched.vendors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.ui.feedback.OneShotEvent
import app.card.state.ScreenState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import io.reactivex.rxjava3.kotlin.addTo
import vendor.search2.VendorSearchSource
import vendor.search.SearchedVendorCategory
import vendor.search.SearchedVendorEntity
import vendor.search.SearchedVendorItemEntity

data class SearchedVendorsCardViewModelImpl(
    private val useCase: VendorSearchSource,
    private val analyticsUtils: AnalyticsUtils,
) : ViewModel(),
    SearchedVendorsViewModel,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created lazily on first access, so observers and posts share one instance per property.
     */
    override val resultLiveData by lazy { createEventsLiveData() }
    override val state by lazy { createStateLiveData() }
    override val categories by lazy { createCategoriesLiveData() }
    override var selected: SearchedVendorCategory? = null

    /**
     *  By default return the initial state
     */
    private fun createStateLiveData() = MutableLiveData<OneShotEvent<ScreenState>>().apply {
        value = OneShotEvent(ScreenState.Empty)
    }

    private fun createEventsLiveData() = MutableLiveData<OneShotEvent<SearchedVendorEntity>>()

    private fun createCategoriesLiveData() = MutableLiveData<OneShotEvent<List<SearchedVendorItemEntity>>>()

    /**
     * The state is posted before subscribing, then replaced by Loading on success or Error on
     * failure.
     */
    override fun get() {
        state.postValue(OneShotEvent(ScreenState.Success2))
        val disposable = useCase.source().subscribe(
            { onVendorsLoaded(it) },
            { onVendorsError(it) }
        )
        disposable.addTo(compositeDisposable)
    }

    /**
     * Category results go to categories rather than resultLiveData; errors post the same Error
     * state as get().
     */
    override fun get(thumbId: String, categoryId: String) {
        val disposable = useCase.loadVendorsByCategory(thumbId, categoryId).subscribe(
            { onSubcategoriesLoaded(it) },
            { onSubcategoriesError(it) }
        )
        disposable.addTo(compositeDisposable)
    }

    /**
     * postValue hands values to the main thread, so these callbacks may run on whatever thread the
     * source emits on.
     */
    private fun onVendorsLoaded(entity: SearchedVendorEntity) {
        entity.cardShowTracking?.let {
            trackEvent(it)
        }
        resultLiveData.postValue(OneShotEvent(entity))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun onVendorsError(throwable: Throwable) {
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    private fun onSubcategoriesLoaded(entity: SearchedVendorEntity) {
        entity.cardShowTracking?.let {
            trackEvent(it)
        }
        categories.postValue(OneShotEvent(entity.items))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun onSubcategoriesError(throwable: Throwable) {
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    private fun trackEvent(cardShowTracking: GoogleAnalyticsEvent) {
        // Null or empty scripts are skipped; only non-empty ones reach the web view tracker.
        cardShowTracking.javascript?.takeIf { it.isNotEmpty() }?.let {
            analyticsUtils.trackInWebView(it)
        }
    }

    /**
     * Clearing disposes pending loads so their callbacks stop posting to this model.
     */
    public override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
