/*
 * Loads the share countdown through a use case in viewModelScope and publishes Loading, then
 * Content or Error, on a single LiveData. After a successful load it sends any tracking JavaScript
 * to analytics. onRetry repeats the whole fetch.
 */
package app.sharecountdown

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.convert
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model.ShareCountdown
import result.holder.ResultError
import result.holder.ShareCountdownState
import usecase.GetShareCountdownUC

class ShareCountdownViewModelImpl(
    private val getShareCountdownUC: GetShareCountdownUC,
    private val analyticsUtils: AnalyticsUtils
    ): ShareCountdownViewModel, ViewModel() {

    /**
     * Created lazily on first access; viewState exposes it with the mutable type, so holders of
     * the implementation type can post to it.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy { createLiveData() }

    override val viewState: MutableLiveData<ViewState>
        get() = viewStateLiveData

    override fun fetchShareCountdown() {
        // Posted before launching so observers see Loading first; postValue delivers later on the
        // main thread, and values posted in quick succession may collapse to the last one.
        viewStateLiveData.postValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                val shareCountdown = getShareCountdownUC.invoke(ShareCountdown::class)
                viewStateLiveData.postValue(ViewState.Content(value = ShareCountdownState.Loaded(shareCountdown)))
                shareCountdown.trackCountdownInfo()
            } catch (e: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(error = ResultError.Unspecified))
            }
        }

    }

    override fun onRetry() {
        fetchShareCountdown()
    }

    /**
     * super<ViewModel> selects ViewModel's implementation, since BaseViewModel also declares
     * onCleared; here it is made public.
     */
    public override fun onCleared() = super<ViewModel>.onCleared()

    private fun ShareCountdown.trackCountdownInfo() {
        // Tracking runs only if trackingInfo converts to an event with non-empty javascript; a
        // null at any step, or an empty string, skips it.
        trackingInfo?.convert(GoogleAnalyticsEvent::class)?.javascript?.takeIf { it.isNotEmpty() }?.let(analyticsUtils::trackInWebView)
    }

    private fun createLiveData() = MutableLiveData<ViewState>()
}
