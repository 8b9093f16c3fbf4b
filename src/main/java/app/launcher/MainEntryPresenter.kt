/*
 * Runs the launcher's startup sequence and answers the launcher's status queries. Once Play
 * Services availability is reported, remote billing settings and the feature-flag client load
 * together. Then two coroutines run side by side: one ensures the bucketing id and loads the
 * tracking web view, the other sets up consents. The view refreshes only after both finish, and
 * the signup experiment is then requested. The Rx chain is held in a shared CompositeDisposable
 * that dismiss() clears. Branch deep links, the tutorial flag, the session cookie and the
 * forced-upgrade version are read on demand.
 */
package app.launcher

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import app.auth4.CookieStore
import app.billing.TargetingService
import app.consent.onetrust.ConsentManager
import app.domain.DomainConfig
import app.flipper2.FlipperManager
import app.launcher.consent.initConsents
import app.requestheaders.RequestHeaders
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.extensions.AppVersion
import com.bravatec.android.lib.base.extensions.compareVersionTo
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.webview.extensions.webViewPackageAndVersion
import flags.FeatureFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import net.wellavik.planner.cpp.FlipperKaluesProvider
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import tracking.AppsFlyerTracking
import tracking.ComscoreTracking
import tracking.FacebookTracking
import tracking.FirebaseTracking
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The override properties feed PlayServicesHost and BucketingIdManager. ensureLocalBucketingId,
 * used during startup, is inherited through those interfaces rather than declared in this class.
 */
class MainEntryPresenter(
    private val view: StateHost,
    private val flagSystemManager: FeatureFlags,
    override val preferencesProvider: PreferencesProvider,
    override val appConfig: DomainConfig,
    override val cookieManager: CookieStore,
    override val analyticsUtils: AnalyticsUtils,
    override val networkManager: NetworkManager,
    override val httpClient: HttpClient,
    private val consentManager: ConsentManager,
    private val appsFlyerTrackingLibrary: AppsFlyerTracking,
    private val branch: Branch,
    private val comscoreTrackingLibrary: ComscoreTracking,
    private val facebookTrackingLibrary: FacebookTracking,
    private val firebaseTrackingLibrary: FirebaseTracking,
    private val flipperManager: FlipperManager,
    private val flipperKaluesProvider: FlipperKaluesProvider,
    private val userAgent: String,
    private val sfmcManager: TargetingService,
    private val featureFlagsClient: featureflags.FeatureFlags,
) : PlayServicesHost, BucketingIdManager {

    /**
     * Recomputed on every read from the view's current context, so nothing is cached here.
     */
    override val webViewVersion: String?
        get() = view.getContext().webViewPackageAndVersion

    /**
     * Fetched from the view on first use and reused afterwards, so the view must be able to supply
     * its scope by the time startup runs.
     */
    override val lifecycle: LifecycleCoroutineScope by lazy { view.getCoroutineScope() }

    override fun setGooglePlayServicesAvailable(isGooglePlayServicesAvailable: Boolean) {
        // Held in compositeDisposable so dismiss() drops it; an error is logged and consents and
        // navigation still start. The feature-flag client starts beside the remote settings.
        compositeDisposable.add(
            flagSystemManager.getBillingConfig(isGooglePlayServicesAvailable)
                .mergeWith(Completable.fromAction { featureFlagsClient.initSync() })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onFirebaseValuesObtained() },
                    { throwable ->
                        logError(throwable)
                        onFirebaseValuesObtained()
                    }
                )
        )
    }

    override fun showPrompt(activity: Activity) {

        val mBranchUniversalObject = activity.intent?.data

        // A Branch session is built only when the launching intent carries a data URI. Without
        // one, no Branch call is made at all.
        mBranchUniversalObject?.let {
            Branch.sessionBuilder(activity)
                .withCallback { referringParams, error ->
                    logBranchResult(referringParams, error)
                }
                .withData(it)
                .init()
        }
    }

    override fun isAvailable(): Boolean {
        // A missing key reads as false, so the tutorial counts as unavailable until the flag is
        // written.
        val showTutorial =
            preferencesProvider.getBoolean(key = "TutorialActivity\$Show", defaultValue = false)
        return showTutorial
    }

    /** A signed-in user's session, as the web pages and the API calls carry it. */
    override fun isSessionActive(): Boolean = cookieManager.hasSession(appConfig.webBaseUrl)

    override fun isInitialized(): Boolean {
        val currentForcedVersion = flagSystemManager.remoteConfigManager.upgradeMinimumVersion
        // Compares the fixed version string against the remote minimum version. The result is true
        // only when compareVersionTo returns AppVersion.MINOR, and any other result gives false.
        return "8.30.0".compareVersionTo(currentForcedVersion) == AppVersion.MINOR
    }

    override fun dismiss() {
        // clear() disposes the pending settings chain but leaves the container reusable. A later
        // setGooglePlayServicesAvailable call can therefore add a new chain.
        compositeDisposable.clear()
    }

    private val compositeDisposable = CompositeDisposable()

    /**
     * Launched in the view's lifecycle scope, so the work stops when that scope is cancelled.
     */
    private fun onFirebaseValuesObtained() = lifecycle.launch(Dispatchers.IO) {


        val bucketingIdDeferred = async {
            ensureLocalBucketingId()
            // The tracking web view is touched on the main thread. It loads only after the
            // bucketing id is ensured.
            withContext(Dispatchers.Main) {
                // Prepare TrackingWebView with BucketingId
                Timber.d("Prepare TrackingWebView with Bucketing Id...")
                loadTrackingWebView()
            }
        }

        val cmpDeferred = async {
            view.getContext().initConsents(
                consentManager,
                appsFlyerTrackingLibrary,
                branch,
                comscoreTrackingLibrary, facebookTrackingLibrary,
                firebaseTrackingLibrary,
                flagSystemManager.isNativeHomeEnabled,
                sfmcManager
            )
        }
        // If either child throws, awaitAll rethrows and the launch fails. In that case
        // requestRefresh and the experiment request are skipped.
        awaitAll(bucketingIdDeferred, cmpDeferred)
        // Navigation continues only after both the bucketing id and consents are done, and it runs
        // on the main thread because it touches the view.
        withContext(Dispatchers.Main) {
            Timber.d("Continue navigation with Bucketing Id...")
            view.requestRefresh()
            sendSignupFromHomeExperimentInfo()
        }
    }

    private fun loadTrackingWebView() {
        // The request headers are rebuilt from the current network, preference and flag state on
        // each load.
        analyticsUtils.loadTrackingWebView(
            url = "${appConfig.webBaseUrl}/app-tracking.php",
            headers = RequestHeaders.buildHeaders(
                networkManager = networkManager,
                preferencesProvider = preferencesProvider,
                flagSystemManager = flagSystemManager
            ),
            userAgent = userAgent
        )
    }

    private fun sendSignupFromHomeExperimentInfo() {
        val experimentId =
            flipperKaluesProvider.signupAfterOnBoardingExperimentId()
                .takeIf { it.isNotEmpty() }
        experimentId?.let {
            // GlobalScope is not tied to the lifecycle scope or to dismiss(), so this request
            // keeps running after the view goes away.
            GlobalScope.launch(Dispatchers.IO) {
                // Each tracking string holds two %s slots, filled with the bucketing id and the
                // experiment id.
                flipperManager.getExperiment(
                    experimentId = it,
                    analyticsApiErrorTracking = "ga_trackEventAll('FlipperTracking', 'a-error', 'd-mobile_app_native+flipper_signup_from_home', 0, 1, {bucketingId:%s,experimentId:%s});",
                    analyticsBucketingIdNotObtainedTracking = "ga_trackEventAll('FlipperTracking', 'a-error', 'd-mobile_app_native+bucketing_id_not_obtained_signup_from_home', 0, 1, {bucketingId:%s,experimentId:%s});",
                    nativeApiKey = "flipper_signup_from_home_api",
                    nativeBucketingIdNotObtainedKey = "flipper_signup_from_home_bucketing_id",
                )
            }
        }
    }

    private fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun logBranchResult(referringParams: JSONObject?, error: BranchError?) {
        // Logs the Branch error message when present and otherwise the referring parameters. When
        // both are null, the %s slot prints "null".
        Timber.tag(
            "LogUsersAndroid"
        ).i(
            "Branch SDK: %s",
            error?.message ?: referringParams?.toString()
        )
    }

}
