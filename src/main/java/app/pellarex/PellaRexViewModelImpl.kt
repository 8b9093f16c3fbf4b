package app.pellarex

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.convert
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.planner.multi.home.presentation.dialogs.pellarex.model.PellaRex
import result.holder.ResultError
import result.holder.PellaRexState
import usecase.GetPellaRexUC

class PellaRexViewModelImpl(
    private val getPellaRexUC: GetPellaRexUC,
    private val analyticsUtils: AnalyticsUtils
    ): PellaRexViewModel, ViewModel() {

    /**
     * Lazy, so the LiveData exists only once viewState or a fetch first touches it.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy { createLiveData() }

    override val viewState: MutableLiveData<ViewState>
        get() = viewStateLiveData

    override fun fetchPellaRex() {
        // postValue lets this run off the main thread; Loading is queued before the coroutine
        // starts.
        viewStateLiveData.postValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                val pellaRex = getPellaRexUC.invoke(PellaRex::class)
                viewStateLiveData.postValue(ViewState.Content(value = PellaRexState.Loaded(pellaRex)))
                // Runs after Content is posted; if tracking throws, the catch posts Error over it.
                pellaRex.trackCountdownInfo()
            } catch (e: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(error = ResultError.Unspecified))
            }
        }

    }

    /**
     * Reload repeats the full fetch, so Loading is shown again.
     */
    override fun onRetry() {
        fetchPellaRex()
    }

    public override fun onCleared() = super<ViewModel>.onCleared()

    private fun PellaRex.trackCountdownInfo() {
        // Tracks only when tracking info converts and its javascript is non-empty.
        trackingInfo?.convert(GoogleAnalyticsEvent::class)?.javascript?.takeIf { it.isNotEmpty() }?.let(analyticsUtils::trackInWebView)
    }

    private fun createLiveData() = MutableLiveData<ViewState>()
}
