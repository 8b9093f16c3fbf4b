/*
 * Adapts OTPublishersHeadlessSDK to ConsentManager by turning its callbacks into coroutine flows.
 * fetchConsentInfo launches start-up on a background scope. Once the SDK calls back, readiness
 * flips to true, and the current web view JavaScript and per-category consent map are published. A
 * listener attached during start-up republishes both after each banner, preference-center or
 * vendor choice. The SDK and its parameters are built lazily, so calls such as hasConsent made
 * before start-up still create and query the SDK.
 */
package app.consent.onetrust

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.util.error.ShutdownException
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.DataModel.OTUXParams
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import consent.onetrust.OneTrustEventLogger
import consent.onetrust.OptanonCategory
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class OneTrustConsentManager(
    private val cdnLocation: String,
    private val domainId: String,
    private val language: String,
    context: Context,
) : ConsentManager {

    /**
     * SupervisorJob keeps one failed launch, such as a consent refresh, from cancelling the others
     * on this scope.
     */
    private val scope =
        CoroutineScope(
            SupervisorJob() +
                    Dispatchers.Default
        )

    /**
     * Built on first access, whichever method touches it first, using the Context passed to the
     * constructor.
     */
    private val sdk: OTPublishersHeadlessSDK by lazy {
        createSdk(context)
    }

    /**
     * replay = 1 lets a web view that subscribes late still receive the latest script.
     */
    private val javascriptFlow = MutableSharedFlow<String>(replay = 1)
    /**
     * No replay or buffer: a map emitted while nobody collects is dropped, and emit suspends until
     * every current collector has taken it.
     */
    private val consentsFlow = MutableSharedFlow<Map<OptanonCategory, Boolean>>()
    /**
     * Becomes true after the start callback, whether start-up succeeded or failed.
     */
    private val readyFlow = MutableStateFlow(false)

    override val javascript: MutableSharedFlow<String> get() = javascriptFlow
    override val consents: MutableSharedFlow<Map<OptanonCategory, Boolean>> get() = consentsFlow
    override val isReady: MutableStateFlow<Boolean> get() = readyFlow

    private val sdkParams by lazy {
        createSdkParams()
    }

    /**
     * Each override calls super first to keep the base class behaviour, then republishes
     * JavaScript and consents so collectors see the user's new choice.
     */
    private val eventLogger = object : OneTrustEventLogger() {
        override fun onBannerClickedAcceptAll() {
            super.onBannerClickedAcceptAll()
            updateJavascript()
            updateConsents()
        }

        override fun onBannerClickedRejectAll() {
            super.onBannerClickedRejectAll()
            updateJavascript()
            updateConsents()
        }

        override fun onPreferenceCenterAcceptAll() {
            super.onPreferenceCenterAcceptAll()
            updateJavascript()
            updateConsents()
        }

        override fun onPreferenceCenterConfirmChoices() {
            super.onPreferenceCenterConfirmChoices()
            updateJavascript()
            updateConsents()
        }

        override fun onPreferenceCenterRejectAll() {
            super.onPreferenceCenterRejectAll()
            updateJavascript()
            updateConsents()
        }

        override fun onVendorConfirmChoices() {
            super.onVendorConfirmChoices()
            updateJavascript()
            updateConsents()
        }
    }

    private fun createSdk(context: Context) =
        OTPublishersHeadlessSDK(context)

    private fun createSdkParams(): OTSdkParams {
        val uxParams = OTUXParams.OTUXParamsBuilder
            .newInstance()
            .setOTSDKTheme("OT_THEME_APP_COMPACT_LIGHT_NO_ACTION_BAR")
            .build()
        return OTSdkParams.SdkParamsBuilder
            .newInstance()
            .setOTUXParams(uxParams)
            .build()
    }

    override fun showPreferenceCenter(activity: FragmentActivity) {
        log { "Show preference center" }
        sdk.showPreferenceCenterUI(activity)
    }

    override fun hasConsent(optanonCategory: OptanonCategory): Boolean {
        log { "Check $optanonCategory consent" }
        // Only a status of 1 counts as consent.
        return sdk.getConsentStatusForGroupId(optanonCategory.groupId) == 1
    }

    override fun showBanner(activity: FragmentActivity) {
        log { "Show banner" }
        sdk.showBannerUI(activity)
    }

    override fun shouldShowBanner(): Boolean =
        sdk.shouldShowBanner()

    private var fetchStarted = false

    @Throws(ShutdownException::class)
    override fun fetchConsentInfo() {
        // The flag is set before launching, so a second call throws even if the first start-up is
        // still running.
        if(fetchStarted) throw ShutdownException
        fetchStarted = true
        scope.launch {
            updateOneTrustState()
        }
    }

    /**
     * Reads the flag from the SDK's domain group data and falls back to false when the key is
     * absent.
     */
    override fun shouldShowAlertNotice(): Boolean =
        sdk.getDomainGroupData().optBoolean(SHOW_ALERT_NOTICE, false)

    /**
     * Queries hasConsent for every OptanonCategory and emits the map. With two categories whose
     * statuses are 1 and 0, the result is {first=true, second=false}. It returns the launched Job
     * without waiting for it.
     */
    fun updateConsents() =
        scope.launch {
            val map =
                OptanonCategory.values().associateWith { optanonCategory ->
                    hasConsent(optanonCategory)
                }
            consentsFlow.emit(map)
        }

    private fun updateJavascript() {
        val javascriptForWebView = sdk.otConsentJSForWebView
        // When the SDK has no script yet, nothing is emitted, and collectors keep the previously
        // replayed script, if any.
        if (javascriptForWebView != null) {
            log { "Setting new javascriptForWebView: $javascriptForWebView" }
            scope.launch {
                javascriptFlow.emit(javascriptForWebView)
            }
        } else {
            log { "Don't setting new javascriptForWebView because otPublishersHeadlessSDK.otConsentJSForWebView is null" }
        }
    }

    /**
     * The order matters: readiness and the first publish happen only after startSdk resumes, so
     * collectors never see ready before the SDK has answered.
     */
    private suspend fun updateOneTrustState() {
        startSdk()
        readyFlow.value = true
        updateJavascript()
        updateConsents()
    }

    /**
     * Suspends until SdkStartCallback resumes the continuation. The startSDK arguments come from
     * the constructor and the lazy sdkParams.
     */
    private suspend fun startSdk() =
        suspendCancellableCoroutine<Unit> { continuation ->
            sdk.startSDK(
                cdnLocation,
                domainId,
                language,
                sdkParams,
                SdkStartCallback(continuation)
            )
            // Registered only once, because fetchConsentInfo lets startSdk run a single time.
            sdk.addEventListener(eventLogger)
        }

    private companion object {
        private const val SHOW_ALERT_NOTICE = "ShowAlertNotice"
    }

    // Start-up goes on whether the SDK reports success or failure
    private class SdkStartCallback(private val continuation: CancellableContinuation<Unit>) :
        OTCallback {
        override fun onFailure(otErrorResponse: OTResponse) {
            log { "initOTSDKData onFailure: $otErrorResponse" }
            // The isActive check keeps a cancelled or already-resumed continuation from being
            // resumed a second time.
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }

        override fun onSuccess(otSuccessResponse: OTResponse) {
            log { "initOTSDKData onSuccess: status = $otSuccessResponse.responseCode" }
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }
    }
}

/**
 * Sends every message from this file under one fixed Timber tag at debug level.
 */
private inline fun log(message: () -> String) {
    Timber.tag("OneTrustPlanner").d(message())
}
