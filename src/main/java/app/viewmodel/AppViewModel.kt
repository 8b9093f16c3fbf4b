/*
 * Supplies the event streams that AppViewModelContract requires, one MutableLiveData of
 * OneShotEvent per stream, each built on first request through a Kotlin lazy delegate and then
 * returned unchanged on every later request. The accessor functions and the three overridden
 * properties do no work beyond returning that one instance. A producer that posts into a stream
 * and an observer that watches it therefore meet only because both go through the same
 * AppViewModel. Nothing in this class posts a value; all setting happens in callers that hold the
 * mutable type. A stream created with the no-argument constructor starts without a value, so an
 * observer attached before the first post receives nothing until a producer sets one.
 */
package app.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.contract.AppViewModelContract
import app.ui.feedback.OneShotEvent
import app.ui.feedback.ToastConfig
import org.json.JSONArray

/** Holds one lazily created event stream for each state exposed by [AppViewModelContract]. */
class AppViewModel : AppViewModelContract {
    /**
     * The default lazy mode is synchronized, so two threads asking for this stream at once still
     * get one shared instance; the same holds for every lazy field below.
     */
    private val tokenState by lazy { MutableLiveData<OneShotEvent<String?>>() }
    /**
     * Returning the mutable type rather than LiveData lets any holder of the contract both observe
     * and post; setValue must run on the main thread, while postValue may be called from any
     * thread.
     */
    override fun observeBodyText(): MutableLiveData<OneShotEvent<String?>> = tokenState
    private val codeStateEvents by lazy { MutableLiveData<OneShotEvent<Pair<String?, Int?>>>() }
    /**
     * Each half of the pair is nullable on its own, so an event may carry text without a number, a
     * number without text, or neither.
     */
    override fun observeCodeState(): MutableLiveData<OneShotEvent<Pair<String?, Int?>>> = codeStateEvents
    private val syncEnabled by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeErrorFlag(): MutableLiveData<OneShotEvent<Boolean?>> = syncEnabled
    private val userName by lazy { MutableLiveData<OneShotEvent<String?>>() }
    override fun observeFooterText(): MutableLiveData<OneShotEvent<String?>> = userName
    private val networkReady by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeReadFlag(): MutableLiveData<OneShotEvent<Boolean?>> = networkReady
    private val premiumActive by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeShareFlag(): MutableLiveData<OneShotEvent<Boolean?>> = premiumActive
    private val loginResult by lazy { MutableLiveData<OneShotEvent<Pair<Boolean?, String?>>>() }
    /**
     * Observers must handle a null status and a null reason separately, since the pair allows
     * either one to be missing while the other is present.
     */
    override fun observeStatusWithReason(): MutableLiveData<OneShotEvent<Pair<Boolean?, String?>>> = loginResult
    private val dualFlags by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeCloseFlag(): MutableLiveData<OneShotEvent<Boolean?>> = dualFlags
    private val cacheValid by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeRetryFlag(): MutableLiveData<OneShotEvent<Boolean?>> = cacheValid
    private val debugMode by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeSendFlag(): MutableLiveData<OneShotEvent<Boolean?>> = debugMode
    private val offlineMode by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeSyncFlag(): MutableLiveData<OneShotEvent<Boolean?>> = offlineMode
    private val darkTheme by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeRefreshFlag(): MutableLiveData<OneShotEvent<Boolean?>> = darkTheme
    private val adsEnabled by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observePermissionGranted(): MutableLiveData<OneShotEvent<Boolean?>> = adsEnabled
    private val endpointTriple by lazy { MutableLiveData<OneShotEvent<Triple<String?, String?, String?>>>() }
    /**
     * All three strings are independently nullable, so a consumer cannot assume a complete triple
     * from a single non-null element.
     */
    override fun observeTripleState(): MutableLiveData<OneShotEvent<Triple<String?, String?, String?>>> = endpointTriple
    private val pushEnabled by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeAckFlag(): MutableLiveData<OneShotEvent<Boolean?>> = pushEnabled
    private val sessionId by lazy { MutableLiveData<OneShotEvent<String?>>() }
    override fun observeLabelText(): MutableLiveData<OneShotEvent<String?>> = sessionId
    private val flagPair by lazy { MutableLiveData<OneShotEvent<Pair<Boolean?, Boolean?>>>() }
    /**
     * A pair of two nullable flags gives each event four non-null combinations plus the null cases
     * for either side.
     */
    override fun observeLoadedPair(): MutableLiveData<OneShotEvent<Pair<Boolean?, Boolean?>>> = flagPair
    private val localeTag by lazy { MutableLiveData<OneShotEvent<String?>>() }
    override fun observeSubtitleText(): MutableLiveData<OneShotEvent<String?>> = localeTag
    private val recentItems by lazy { MutableLiveData<OneShotEvent<JSONArray?>>() }
    /**
     * The payload is the JSONArray reference itself. A null payload is a different value from an
     * empty array, and observers may need to tell the two apart.
     */
    override fun observeJsonList(): MutableLiveData<OneShotEvent<JSONArray?>> = recentItems
    private val betaEnabled by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeSortFlag(): MutableLiveData<OneShotEvent<Boolean?>> = betaEnabled
    private val syncPending by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeEnabledFlag(): MutableLiveData<OneShotEvent<Boolean?>> = syncPending
    private val onboardingDone by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeVisibilityFlag(): MutableLiveData<OneShotEvent<Boolean?>> = onboardingDone
    private val launchIntentEvents by lazy { MutableLiveData<OneShotEvent<Intent?>>() }
    /**
     * The Intent streams here and below only carry an Intent to an observer. Starting an activity
     * or acting on the Intent is left to whoever consumes the event, and a null Intent is an
     * allowed payload.
     */
    override fun observeActionIntent(): MutableLiveData<OneShotEvent<Intent?>> = launchIntentEvents
    private val shareIntent by lazy { MutableLiveData<OneShotEvent<Intent?>>() }
    override fun observeLaunchIntent(): MutableLiveData<OneShotEvent<Intent?>> = shareIntent
    private val deepLinkIntent by lazy { MutableLiveData<OneShotEvent<Intent?>>() }
    override fun observeNavigationIntent(): MutableLiveData<OneShotEvent<Intent?>> = deepLinkIntent
    private val versionPair by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeFilterFlag(): MutableLiveData<OneShotEvent<Boolean?>> = versionPair
    private val retryCount by lazy { MutableLiveData<OneShotEvent<Int?>>() }
    /**
     * The count is an Int? payload, so zero and null are distinct values an observer can receive.
     */
    override fun observeCountValue(): MutableLiveData<OneShotEvent<Int?>> = retryCount
    private val trialActive by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeLockFlag(): MutableLiveData<OneShotEvent<Boolean?>> = trialActive
    private val reviewPrompted by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeOpenFlag(): MutableLiveData<OneShotEvent<Boolean?>> = reviewPrompted
    private val notifyEnabled by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeTrackingEnabled(): MutableLiveData<OneShotEvent<Boolean?>> = notifyEnabled
    private val rateLimited by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeEmptyFlag(): MutableLiveData<OneShotEvent<Boolean?>> = rateLimited
    private val consentGiven by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeDismissFlag(): MutableLiveData<OneShotEvent<Boolean?>> = consentGiven
    private val regionTag by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    /**
     * Although the accessor name mentions text, this stream's payload type is Boolean?, so
     * observers receive a flag here.
     */
    override fun observeHintText(): MutableLiveData<OneShotEvent<Boolean?>> = regionTag
    private val tokenLabel by lazy { MutableLiveData<OneShotEvent<String?>>() }
    override fun observeTitleText(): MutableLiveData<OneShotEvent<String?>> = tokenLabel
    private val statusText by lazy { MutableLiveData<OneShotEvent<String?>>() }
    override fun observeHeaderText(): MutableLiveData<OneShotEvent<String?>> = statusText
    private val currentUser by lazy { MutableLiveData<OneShotEvent<ToastConfig?>>() }
    /**
     * This stream delivers a ToastConfig, or null, to observers; what is shown from it is decided
     * by the consumer.
     */
    override fun observeModelState(): MutableLiveData<OneShotEvent<ToastConfig?>> = currentUser
    private val lastSync by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeLastSync(): MutableLiveData<OneShotEvent<Boolean?>> = lastSync
    private val crashReported by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override fun observeOnboardingShown(): MutableLiveData<OneShotEvent<Boolean?>> = crashReported
    private val consentCopy by lazy { MutableLiveData<OneShotEvent<String?>>() }
    override fun observeConsentCopy(): MutableLiveData<OneShotEvent<String?>> = consentCopy
    /**
     * These three streams are overridden as properties rather than accessor functions. Each is
     * still created lazily and returns the same instance on every read.
     */
    override val selectedFlag by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override val consentGranted by lazy { MutableLiveData<OneShotEvent<Boolean?>>() }
    override val hintText by lazy { MutableLiveData<OneShotEvent<String?>>() }

    /**
     * Unlike the streams above, this payload and the two below are non-nullable, so a producer
     * cannot post an event carrying null.
     */
    private val favoritesEvents by lazy { MutableLiveData<OneShotEvent<Boolean>>() }
    override fun favoritesState(): MutableLiveData<OneShotEvent<Boolean>> = favoritesEvents
    private val messagesEvents by lazy { MutableLiveData<OneShotEvent<Boolean>>() }
    override fun messagesState(): MutableLiveData<OneShotEvent<Boolean>> = messagesEvents
    private val urlEvents by lazy { MutableLiveData<OneShotEvent<String>>() }
    /**
     * Calling this opens nothing; it only returns the stream that carries URL strings, and a
     * consumer must observe it and act on each posted value.
     */
    override fun openUrl(): MutableLiveData<OneShotEvent<String>> = urlEvents
}
