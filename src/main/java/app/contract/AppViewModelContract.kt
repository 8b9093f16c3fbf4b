package app.contract

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import app.ui.feedback.ToastConfig
import org.json.JSONArray

/**
 * The app-wide event streams, each behind its observe function; the shared state's properties
 * read the stream of the same name.
 */
interface AppViewModelContract : MessagesViewState {
    fun observeBodyText(): MutableLiveData<OneShotEvent<String?>>
    fun observeCodeState(): MutableLiveData<OneShotEvent<Pair<String?, Int?>>>
    fun observeErrorFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeFooterText(): MutableLiveData<OneShotEvent<String?>>
    fun observeReadFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeShareFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeStatusWithReason(): MutableLiveData<OneShotEvent<Pair<Boolean?, String?>>>
    fun observeCloseFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeRetryFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeSendFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeSyncFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeRefreshFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observePermissionGranted(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeTripleState(): MutableLiveData<OneShotEvent<Triple<String?, String?, String?>>>
    fun observeAckFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeLabelText(): MutableLiveData<OneShotEvent<String?>>
    fun observeLoadedPair(): MutableLiveData<OneShotEvent<Pair<Boolean?, Boolean?>>>
    fun observeSubtitleText(): MutableLiveData<OneShotEvent<String?>>
    fun observeJsonList(): MutableLiveData<OneShotEvent<JSONArray?>>
    fun observeSortFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeEnabledFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeVisibilityFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeActionIntent(): MutableLiveData<OneShotEvent<Intent?>>
    fun observeLaunchIntent(): MutableLiveData<OneShotEvent<Intent?>>
    fun observeNavigationIntent(): MutableLiveData<OneShotEvent<Intent?>>
    fun observeFilterFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeCountValue(): MutableLiveData<OneShotEvent<Int?>>
    fun observeLockFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeOpenFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeTrackingEnabled(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeEmptyFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeDismissFlag(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeHintText(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeTitleText(): MutableLiveData<OneShotEvent<String?>>
    fun observeHeaderText(): MutableLiveData<OneShotEvent<String?>>
    fun observeModelState(): MutableLiveData<OneShotEvent<ToastConfig?>>
    fun observeLastSync(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeOnboardingShown(): MutableLiveData<OneShotEvent<Boolean?>>
    fun observeConsentCopy(): MutableLiveData<OneShotEvent<String?>>

    override val headerText get() = observeHeaderText()
    override val titleText get() = observeTitleText()
    override val subtitleText get() = observeSubtitleText()
    override val bodyText get() = observeBodyText()
    override val footerText get() = observeFooterText()
    override val labelText get() = observeLabelText()
    override val codeState get() = observeCodeState()
    override val openFlag get() = observeOpenFlag()
    override val closeFlag get() = observeCloseFlag()
    override val readFlag get() = observeReadFlag()
    override val sendFlag get() = observeSendFlag()
    override val ackFlag get() = observeAckFlag()
    override val lockFlag get() = observeLockFlag()
    override val emptyFlag get() = observeEmptyFlag()
    override val errorFlag get() = observeErrorFlag()
    override val retryFlag get() = observeRetryFlag()
    override val syncFlag get() = observeSyncFlag()
    override val refreshFlag get() = observeRefreshFlag()
    override val dismissFlag get() = observeDismissFlag()
    override val filterFlag get() = observeFilterFlag()
    override val sortFlag get() = observeSortFlag()
    override val shareFlag get() = observeShareFlag()
    override val visibilityFlag get() = observeVisibilityFlag()
    override val enabledFlag get() = observeEnabledFlag()
    override val navigationIntent get() = observeNavigationIntent()
    override val actionIntent get() = observeActionIntent()
    override val launchIntent get() = observeLaunchIntent()
    override val tripleState get() = observeTripleState()
    override val jsonList get() = observeJsonList()
    override val countValue get() = observeCountValue()
    override val statusWithReason get() = observeStatusWithReason()
    override val loadedPair get() = observeLoadedPair()
    override val modelState get() = observeModelState()
    override val onboardingShown get() = observeOnboardingShown()
    override val permissionGranted get() = observePermissionGranted()
    override val trackingEnabled get() = observeTrackingEnabled()
}
