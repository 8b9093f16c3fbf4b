package billing.impl

import android.app.Activity
import android.content.Context

/**
 * The billing client as the app uses it for alternative billing: connect to the store, ask whether
 * alternative billing is available, get an external transaction token and show the store's
 * alternative billing dialog. Results come back on the main thread.
 */
abstract class BillingClientWrapper {

    abstract fun startConnection(listener: ServiceConnectionListener)

    abstract fun queryAvailability(callback: BillingResultCallback)

    abstract fun requestToken(callback: TokenResultCallback)

    abstract fun launchBillingFlow(activity: Activity, listener: BillingResultReceiver)

    class Builder(private val context: Context) {
        private var pendingPurchases = false

        fun enablePendingPurchases() = apply { pendingPurchases = true }

        fun build(): BillingClientWrapper = BillingClientImpl(context.applicationContext, pendingPurchases)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
