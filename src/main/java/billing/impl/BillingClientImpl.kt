package billing.impl

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import net.wellavik.stubs.billing.PlayBillingService

/**
 * The billing client: each request runs on the client's own threads and its result goes to the
 * caller's listener on the main thread; a request still running after [TIMEOUT_MS] is cancelled
 * and answered SERVICE_TIMEOUT. The store's side is the stand-in [PlayBillingService].
 */
class BillingClientImpl(
    val context: Context,
    val pendingPurchasesEnabled: Boolean
) : BillingClientWrapper() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newCachedThreadPool(BillingThreadFactory(this))
    private var connectionListener: ServiceConnectionListener? = null
    @Volatile
    private var connection: ConnectionHolder? = null

    override fun startConnection(listener: ServiceConnectionListener) {
        connectionListener = listener
        submit({
            val holder = ConnectionHolder(this)
            val result = result(PlayBillingService.connect())
            if (result.responseCode == BillingResponseCode.OK) connection = holder
            mainHandler.post(SetupFinishedNotifier(holder, result))
            null
        }) { listener.onSetupFinished(result(BillingResponseCode.SERVICE_TIMEOUT)) }
    }

    override fun queryAvailability(callback: BillingResultCallback) {
        if (connection == null) return callback.onResult(result(BillingResponseCode.SERVICE_DISCONNECTED))
        submit(ResultTask(this, callback)) { callback.onResult(result(BillingResponseCode.SERVICE_TIMEOUT)) }
    }

    override fun requestToken(callback: TokenResultCallback) {
        if (connection == null) {
            return callback.onResultWithToken(result(BillingResponseCode.SERVICE_DISCONNECTED), null)
        }
        submit(ResultTokenTask(this, callback)) {
            callback.onResultWithToken(result(BillingResponseCode.SERVICE_TIMEOUT), null)
        }
    }

    override fun launchBillingFlow(activity: Activity, listener: BillingResultReceiver) {
        if (connection == null) return listener.onResult(result(BillingResponseCode.SERVICE_DISCONNECTED))
        submit(LaunchFlowTask(this, listener, activity, null)) {
            listener.onResult(result(BillingResponseCode.SERVICE_TIMEOUT))
        }
    }

    private fun submit(task: Callable<Void>, onTimeout: Runnable) {
        val future = executor.submit(task)
        mainHandler.postDelayed(FutureCancelRunnable(future, onTimeout), TIMEOUT_MS)
    }

    companion object {
        private const val TIMEOUT_MS = 30_000L

        private fun result(responseCode: Int): BillingResult =
            BillingResult.newBuilder().setResponseCode(responseCode).build()

        @JvmStatic
        fun getConnectionListener(client: BillingClientImpl): ServiceConnectionListener? =
            client.connectionListener

        @JvmStatic
        fun runResultTask(client: BillingClientImpl, listener: BillingResultCallback) {
            val result = result(PlayBillingService.availability())
            client.mainHandler.post { listener.onResult(result) }
        }

        @JvmStatic
        fun runTokenResultTask(client: BillingClientImpl, listener: TokenResultCallback) {
            val (responseCode, details) = PlayBillingService.reportingDetails()
            val token = details?.let { ExternalTransactionToken(it) }
            client.mainHandler.post { listener.onResultWithToken(result(responseCode), token) }
        }

        @JvmStatic
        fun runLaunchFlowTask(
            client: BillingClientImpl,
            listener: BillingResultReceiver,
            activity: Activity,
            resultReceiver: ResultReceiver?
        ) {
            val result = result(PlayBillingService.informationDialog())
            client.mainHandler.post { listener.onResult(result) }
        }
    }
}
