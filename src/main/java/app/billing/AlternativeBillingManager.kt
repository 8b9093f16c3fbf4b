/*
 * Connects to the billing service, checks whether alternative billing is available, and fetches an
 * external transaction token to append to a premium website Uri before it is opened. init builds
 * the client and calls connect. A finished setup leads to checkAvailability, whose result either
 * records OK or schedules a retry on the caller's scope after RETRY_INTERVAL. The connect,
 * availability and token paths share one retryCounter, and share the lastResponseCode field that
 * isResponseOk reads. Once retries run out, markFakeSuccess sets the code to OK so the flow goes
 * on without a token; the companion holds the Uri helpers that detect and rewrite such redirects.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import billing.impl.BillingClientWrapper
import billing.impl.BillingResultReceiver
import billing.impl.ExternalTransactionToken
import billing.impl.ServiceConnectionListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class AlternativeBillingManager {
    /**
     * Null until init runs, so each ?. call through it does nothing before then, and
     * getTransactionToken reports onError(null) in that case.
     */
    private var billingClient: BillingClientWrapper? = null
    /**
     * Starts as SERVICE_DISCONNECTED, so isResponseOk is false until availability succeeds or
     * markFakeSuccess runs.
     */
    private var lastResponseCode = BillingResponseCode.SERVICE_DISCONNECTED
    /**
     * Atomic because it is bumped from coroutines on Dispatchers.IO; the connect, availability and
     * token retry paths all share it, so a reset in one path also resets the count for the others.
     */
    private val retryCounter = AtomicInteger(0)
    /**
     * Allows one reconnect after a SERVICE_DISCONNECTED availability result; nothing sets it back
     * to true, so a second such result goes straight to markFakeSuccess.
     */
    private var canRetryConnection = true

    fun init(
        coroutineScope: CoroutineScope,
        context: Context
    ) {
        // init must run before getTransactionToken or launchBillingFlow; calling it again replaces
        // the client and starts another connection.
        billingClient = BillingClientWrapper.newBuilder(context)
            .enablePendingPurchases()
            .build()
        connect(coroutineScope)
    }

    private fun connect(
        coroutineScope: CoroutineScope
    ) {
        billingClient?.startConnection(
            object : ServiceConnectionListener {
                // Any setup result, a failed one included, moves on to the availability check,
                // because the response code in billingResult is not inspected here.
                override fun onSetupFinished(billingResult: BillingResult) {
                    handleConnectionSuccess(coroutineScope)
                }

                override fun onServiceDisconnected() {
                    coroutineScope.launch(Dispatchers.IO) {
                        lastResponseCode = BillingResponseCode.SERVICE_DISCONNECTED
                        // With MAX_RETRIES = 2, attempts 1 and 2 reconnect after a 2000 ms wait
                        // and attempt 3 gives up, so at most two reconnects follow a run of
                        // disconnects.
                        val attempt = retryCounter.incrementAndGet()
                        if (attempt <= MAX_RETRIES) {
                            logBillingEvent("disconnected", "Retry the connection")
                            delay(RETRY_INTERVAL)
                            connect(coroutineScope)
                        } else {
                            // After giving up on the connection, the availability check still
                            // runs.
                            markFakeSuccess("disconnected")
                            handleConnectionSuccess(coroutineScope)
                        }
                    }
                }
            }
        )
    }

    private fun handleConnectionSuccess(coroutineScope: CoroutineScope) {
        coroutineScope.launch(Dispatchers.IO) {
            // Clearing the count gives the availability check its own full set of retries after
            // each connection.
            retryCounter.set(0)
            checkAvailability(coroutineScope)
        }
    }

    private fun checkAvailability(coroutineScope: CoroutineScope) {
        billingClient?.queryAvailability { billingResult ->
            handleAvailabilityResult(coroutineScope, billingResult)
        }
    }

    private fun handleAvailabilityResult(
        coroutineScope: CoroutineScope,
        billingResult: BillingResult
    ) {
        // Any code not listed here falls through the when and leaves lastResponseCode and
        // retryCounter unchanged.
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                logBillingEvent("availability", "OK", isWarning = false)
                // Called with no type, so nothing extra is logged; it only resets the counter and
                // records OK.
                markFakeSuccess()
            }

            BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingResponseCode.ERROR,
            BillingResponseCode.NETWORK_ERROR -> {
                coroutineScope.launch(Dispatchers.IO) {
                    lastResponseCode = billingResult.responseCode
                    logBillingEvent(
                        "availability",
                        "BillingResponseCode=${billingResult.responseCode}",
                        isWarning = true
                    )
                    // These three codes are retried: attempts 1 and 2 query again after 2000 ms,
                    // and a third failure records OK through markFakeSuccess so the flow
                    // continues.
                    val attempt = retryCounter.incrementAndGet()
                    if (attempt <= MAX_RETRIES) {
                        logBillingEvent("availability", "Retry to check the availability")
                        delay(RETRY_INTERVAL)
                        checkAvailability(coroutineScope)
                    } else {
                        markFakeSuccess("availability")
                    }
                }
            }

            BillingResponseCode.SERVICE_DISCONNECTED -> {
                logBillingEvent("availability", "SERVICE_DISCONNECTED: Retry connect to GooglePlay")
                // This reconnect is not counted in retryCounter, and reaching this code again
                // after the reconnect goes through handleConnectionSuccess, which resets the
                // counter.
                if (canRetryConnection) {
                    canRetryConnection = false
                    connect(coroutineScope)
                } else {
                    markFakeSuccess("availability")
                }
            }

            // These codes get no retry and go straight to markFakeSuccess.
            BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingResponseCode.DEVELOPER_ERROR,
            BillingResponseCode.BILLING_UNAVAILABLE -> {
                logBillingEvent(
                    "availability",
                    "BillingResponseCode=${billingResult.responseCode}"
                )
                markFakeSuccess("availability")
            }
        }
    }

    /**
     * A null or empty fakeType skips the log line; in both cases the counter is reset and
     * lastResponseCode becomes OK, which isResponseOk then reports.
     */
    private fun markFakeSuccess(fakeType: String? = null) {
        if (!fakeType.isNullOrEmpty()) {
            logBillingEvent(
                fakeType,
                "Fake success -> continue flow to open Uri without transactionToken"
            )
        }
        retryCounter.set(0)
        lastResponseCode = BillingResponseCode.OK
    }

    fun getTransactionToken(
        coroutineScope: CoroutineScope,
        onTokenReceived: (String?) -> Unit,
        onError: (Int?) -> Unit
    ) {
        // The Elvis branch runs when billingClient is null and the safe call yields null.
        billingClient?.requestToken { billingResult, data ->
            handleTokenResult(
                onTokenReceived,
                coroutineScope,
                onError,
                billingResult,
                data
            )
        } ?: onError(null)
    }

    private fun handleTokenResult(
        onTokenReceived: (String?) -> Unit,
        coroutineScope: CoroutineScope,
        onError: (Int?) -> Unit,
        billingResult: BillingResult,
        externalTransactionToken: ExternalTransactionToken?
    ) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                retryCounter.set(0)
                // An OK result can still pass null to the callback when the token data object is
                // null.
                onTokenReceived(externalTransactionToken?.externalTransactionToken)
            }

            else -> {
                coroutineScope.launch(Dispatchers.IO) {
                    // Each failed response counts: with MAX_RETRIES = 2 the token is requested up
                    // to three times, 2000 ms apart, before onError gets the last response code.
                    val attempt = retryCounter.incrementAndGet()
                    if (attempt <= MAX_RETRIES) {
                        logBillingEvent("token", "Retry to get the token")
                        delay(RETRY_INTERVAL)
                        getTransactionToken(coroutineScope, onTokenReceived, onError)
                    } else {
                        onError(billingResult.responseCode)
                    }
                }
            }
        }
    }

    fun launchBillingFlow(activity: Activity, listener: BillingResultReceiver) {
        billingClient?.launchBillingFlow(activity, listener)
    }

    /**
     * True after a successful availability check or any markFakeSuccess, so it does not by itself
     * mean a token was obtained.
     */
    fun isResponseOk() = lastResponseCode == BillingResponseCode.OK

    private fun logBillingEvent(type: String, message: String, isWarning: Boolean = true) {
        if (isWarning) Timber.w("Alternative Billing [$type]: $message")
        else Timber.i("Alternative Billing [$type]: $message")
    }

    companion object {
        private const val MAX_RETRIES = 2
        private const val RETRY_INTERVAL = 2000L

        fun buildUri(uri: Uri, token: String?): Uri = uri.appendTransactionToken(token)

        fun isAlternativeBillingUri(uri: Uri): Boolean = uri.isPremiumRedirect()

        fun Uri.appendTransactionToken(token: String?): Uri {
            if (token != null) {
                var uriString =
                    URLDecoder.decode(toString(), StandardCharsets.UTF_8.toString())

                uriString += "&transactionToken=$token"

                val redirectParam = getQueryParameter("r")
                if (!redirectParam.isNullOrEmpty()) {
                    // Keep the redirect's query encoded so it stays inside the "r" parameter
                    val uriSplit = uriString.split("?")
                    uriString = uriSplit[0] + "?" +
                            uriSplit[1] + "?" +
                            uriSplit[2].replace("=", "%3D").replace("&", "%26")
                }
                return uriString.toUri()
            }
            return this
        }

        /**
         * Non-hierarchical Uris such as mailto: return false; when an r parameter is present, the
         * Uri parsed from its value is checked instead of the outer one.
         */
        fun Uri.isPremiumRedirect(): Boolean {
            if (isHierarchical) {
                var premiumUri = this
                val redirectParam = premiumUri.getQueryParameter("r")
                if (redirectParam != null) {
                    premiumUri = redirectParam.toUri()
                }
                return premiumUri.isPremiumWebsiteUri()
            }
            return false
        }

        /**
         * All four checks must pass: the path contains website, type equals premium ignoring case,
         * and showPaymentModal and packId are both non-empty.
         */
        private fun Uri.isPremiumWebsiteUri(): Boolean {
            return path?.contains("website") == true &&
                    getQueryParameter("type").equals("premium", true) &&
                    !getQueryParameter("showPaymentModal").isNullOrEmpty() &&
                    !getQueryParameter("packId").isNullOrEmpty()
        }
    }
}
