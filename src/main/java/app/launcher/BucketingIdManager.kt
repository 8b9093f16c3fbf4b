/*
 * Ensures the app has a persisted bucketing ID and mirrors it into both the cookie store and the
 * "Flipper" preferences. The lookup tries the cookie store first and then preferences. Only when
 * both are empty does it launch a background fetch of the "gp_anon_id" set-cookie header from
 * app-tracking.php. If that fetch fails or takes longer than 5 seconds, a random UUID is used
 * instead. The chosen ID is then written as a cookie on the main dispatcher, saved to preferences
 * and reported to analytics, and only after that is the suspended caller resumed.
 */
package app.launcher

import androidx.lifecycle.LifecycleCoroutineScope
import app.auth4.CookieStore
import app.domain.DomainConfig
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import timber.log.Timber

internal interface BucketingIdManager {

    val networkManager: NetworkManager

    val lifecycle: LifecycleCoroutineScope

    val preferencesProvider: PreferencesProvider

    val analyticsUtils: AnalyticsUtils

    val appConfig: DomainConfig

    val webViewVersion: String?

    val cookieManager: CookieStore

    val httpClient: HttpClient


    /**
     * Suspends only when getBucketingId finds nothing. The continuation is resumed by the
     * onCookieSet callback, which trackBucketingIdSet calls last, after the preferences write and
     * the analytics event.
     */
    suspend fun ensureLocalBucketingId() {
        Timber.d("Get Bucketing ID from local...")
        if (getBucketingId() != null) {
            Timber.d("Bucketing ID already exists in local")
        } else {
            Timber.d("Bucketing ID does not exist in local")
            suspendCancellableCoroutine<Unit> { cont ->
                obtainBucketingId {
                    cont.resume(Unit)
                }
            }
        }
    }


    /**
     * Checks each set-cookie header in turn. For a header such as "gp_anon_id=abc; Path=/",
     * split("=")[1] gives "abc; Path" and split(";")[0] then gives "abc". A null response, or a
     * response with no matching header, falls through to the exception.
     */
    suspend fun fetchRemoteBucketingId(): String {
        Timber.d("Get Bucketing ID from remote...")
        val response = this.httpClient.get("${appConfig.webBaseUrl}/app-tracking.php")
        response?.headers("set-cookie")?.forEach {
            it.trim().let { header ->
                if (header.startsWith("gp_anon_id")) {
                    val bucketingId = header.split("=")[1].split(";")[0].trim()
                    Timber.d("Bucketing ID received: $bucketingId")
                    return bucketingId
                }
            }
        }
        // obtainBucketingId catches this and falls back to a generated ID.
        throw Exception("Bucketing ID cookie not found in app-tracking.php")
    }

    /**
     * The cookie store takes priority over preferences. A cookie value that is found is copied
     * into preferences so that both sources agree. Returns null only when neither source holds an
     * ID.
     */
    private fun getBucketingId(): String? {
        val cookieManagerID = getCookieBucketingId()

        Timber.d("Bucketing ID from CookiesManager: $cookieManagerID")

        if (cookieManagerID != null) {
            saveBucketingIdToPreferences(cookieManagerID)
            return cookieManagerID
        }

        val propertiesID = preferencesProvider.getString(
            "Flipper",
            "gp_anon_id"
        )

        Timber.d("Bucketing ID from Preferences: $propertiesID")

        return propertiesID
    }

    /**
     * Both a thrown error and a fetch running past 5000 ms yield null. Either case falls into the
     * run block, which switches trackEvent to "bucketing_id_generated" and uses a fresh UUID.
     * Otherwise the event stays "bucketing_id_received".
     */
    private fun obtainBucketingId(onCookieSet: () -> Unit) {
        lifecycle.launch(Dispatchers.IO) {
            var trackEvent = "bucketing_id_received"

            val bucketingId: String = withTimeoutOrNull(5_000) { // After 5 seconds, the Bucketing ID is not received, so it will be generated.
                lifecycle.async(Dispatchers.IO) { // A try/catch block is needed because fetchRemoteBucketingId() can throw an exception. If an exception is thrown, the Bucketing ID will be generated.
                    try {
                        fetchRemoteBucketingId()
                    } catch (e: Throwable) {
                        null
                    }
                }.await()
            } ?: run {
                trackEvent = "bucketing_id_generated"
                Timber.d("After 5 seconds, Bucketing ID is not received, so it will be generated.")
                UUID.randomUUID().toString()
                    .also { Timber.d("Bucketing ID generated: $it") }
            }

            // The cookie write and everything it triggers, including onCookieSet, start from the
            // main dispatcher rather than IO.
            withContext(Dispatchers.Main) {
                setBucketingIdCookie(bucketingId, trackEvent, onCookieSet)
            }
        }
    }

    /**
     * Tracking and the caller's callback run only inside cookieManager's completion callback,
     * which receives whether the cookie was set.
     */
    private fun setBucketingIdCookie(bucketingId: String, trackEvent: String, onCookieSet: () -> Unit) {
        cookieManager.setBucketingIdCookie(appConfig.rootDomain, bucketingId) { isCookieSet ->
            trackBucketingIdSet(bucketingId, trackEvent, onCookieSet, isCookieSet)
        }
    }

    private fun getCookieBucketingId(): String? {
        return cookieManager.getCookieValue("https://.${appConfig.rootDomain}", "gp_anon_id")
    }

    /**
     * The ID is saved to preferences whatever isCookieSet says. The cookie store is then read
     * back, so the event records both the intended ID and what the store now returns.
     */
    private fun trackBucketingIdSet(bucketingId: String, trackEvent: String, onCookieSet: () -> Unit, isCookieSet: Boolean) {
        Timber.d("Bucketing WebView version: ${webViewVersion}")
        Timber.d("Bucketing ID set into CookieManager: $isCookieSet")
        saveBucketingIdToPreferences(bucketingId)
        val cookieManagerBucketingId =  getCookieBucketingId()
        analyticsUtils.track(trackEvent, mapOf(
            "gp_anon_id" to bucketingId,
            "hasInternet" to networkManager.isInternetAvailable,
            "connectionType" to networkManager.connectionType,
            "webview_info" to webViewVersion,
            "CookieManager_set" to isCookieSet,
            "CookieManager_gp_anon_id" to cookieManagerBucketingId
        ) as Map<String, java.io.Serializable>)

        onCookieSet()
    }

    /**
     * Writes to the same "Flipper" / "gp_anon_id" pair that getBucketingId reads.
     */
    private fun saveBucketingIdToPreferences(bucketingId: String) {
        Timber.d("Bucketing ID $bucketingId saved in Preferences")
        preferencesProvider.putString("Flipper", "gp_anon_id", bucketingId)
    }

    companion object
}
