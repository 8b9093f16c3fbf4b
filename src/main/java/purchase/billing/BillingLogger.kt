/*
 * Logs in-app and subscription purchases for the billing library version in use. initialize picks
 * the V2–V4 or V5–V7 wrapper and queries in-app products. Its completion callback either logs at
 * once or first queries subscriptions and logs from that second callback. logAllPurchases sends
 * the pending in-app and subscription events through PurchaseLogManager, then clears them. Each
 * method checks CrashGuard first and reports any Throwable instead of throwing it.
 */
package purchase.billing

import android.content.Context
import app.crash.CrashGuard
import features.FeatureFlags
import gating.FeatureGate
import purchase.billing.BillingTypes.BillingClientVersion
import java.util.concurrent.atomic.AtomicBoolean

object BillingLogger {

    /**
     * Set to true only in the no-wrapper branch of initialize; once set, later initialize calls
     * return at once.
     */
    private val isInitialized = AtomicBoolean(false)

    /**
     * Queries in-app products (and subscriptions when enabled) and logs the purchases.
     *
     * @param context used to obtain the billing client
     * @param billingClientVersion version of the billing library in use
     */
    @JvmStatic
    @Synchronized
    fun initialize(context: Context, billingClientVersion: BillingClientVersion) {
        // Nothing runs while CrashGuard.isReported is true for this class; the catch below reports
        // under the same class.
        if (CrashGuard.isReported(BillingLogger::class.java)) return

        try {
            if (isInitialized.get()) return

            val billingClientWrapper: BillingClientWrapper? = when (billingClientVersion) {
                BillingClientVersion.V2_V4 -> BillingClientWrapperV2V4.getBillingClient(context)
                BillingClientVersion.V5_V7 -> BillingClientWrapperV5V7.getBillingClient(context)
                else -> null
            }

            // Versions other than V2_V4 and V5_V7 give no wrapper, so initialization is marked
            // done without running any query.
            billingClientWrapper ?: kotlin.run {
                isInitialized.set(true)
                return
            }

            // Subscriptions are queried only when the auto-logging flag is on and either
            // FeatureGate is unavailable or the client is V2_V4. For example, V5_V7 with the gate
            // available takes the else branch and queries in-app products only.
            if (FeatureFlags.isEnabled(FeatureFlags.Feature.AndroidIAPSubscriptionAutoLogging) &&
                (!FeatureGate.isAvailable() || billingClientVersion == BillingClientVersion.V2_V4)
            ) {
                // logInAppThenSubscriptions runs in the completion callback, so the subscription
                // query starts only after the in-app query finishes.
                billingClientWrapper.queryProducts(BillingTypes.ProductType.INAPP) {
                    logInAppThenSubscriptions(
                        billingClientWrapper = billingClientWrapper,
                        billingClientVersion = billingClientVersion,
                        context = context
                    )
                }
            } else {
                billingClientWrapper.queryProducts(BillingTypes.ProductType.INAPP) {
                    logInAppPurchases(billingClientVersion = billingClientVersion, context = context)
                }
            }
        } catch (e: Throwable) {
            // A Throwable from getBillingClient or queryProducts is reported here and does not
            // reach the caller.
            CrashGuard.report(e, BillingLogger::class.java)
            return
        }
    }

    @JvmStatic
    fun logInAppThenSubscriptions(
        billingClientWrapper: BillingClientWrapper,
        billingClientVersion: BillingClientVersion,
        context: Context
    ) {
        if (CrashGuard.isReported(BillingLogger::class.java)) return

        try {
            // Purchases are logged only from this second query's completion callback.
            billingClientWrapper.queryProducts(BillingTypes.ProductType.SUBS) {
                logSubscriptionPurchases(billingClientVersion, context)
            }
        } catch (e: Throwable) {
            CrashGuard.report(e, BillingLogger::class.java)
            return
        }
    }

    @JvmStatic
    fun logSubscriptionPurchases(billingClientVersion: BillingClientVersion, context: Context) {
        if (CrashGuard.isReported(BillingLogger::class.java)) return

        try {
            // This does the same as logInAppPurchases: logAllPurchases sends both the in-app and
            // the subscription events, whichever query led here.
            val packageName = context.packageName
            logAllPurchases(billingClientVersion, packageName)
        } catch (e: Throwable) {
            CrashGuard.report(e, BillingLogger::class.java)
            return
        }
    }

    @JvmStatic
    fun logInAppPurchases(billingClientVersion: BillingClientVersion, context: Context) {
        if (CrashGuard.isReported(BillingLogger::class.java)) return

        try {
            val packageName = context.packageName
            logAllPurchases(billingClientVersion, packageName)
        } catch (e: Throwable) {
            CrashGuard.report(e, BillingLogger::class.java)
            return
        }
    }

    fun logAllPurchases(billingClientVersion: BillingClientVersion, packageName: String) {
        // Here CrashGuard is keyed by the object itself, not by BillingLogger::class.java as in
        // the other methods.
        if (CrashGuard.isReported(this)) return

        try {
            // The session state is read once, and that same value gates beginSession and
            // endSession and is passed to every sendPurchases call.
            val isSessionActive = PurchaseLogManager.isSessionActive()
            if (isSessionActive) PurchaseLogManager.beginSession()

            // V2_V4 reads from BillingClientWrapperV2V4; every other version, V5_V7 included,
            // reads from BillingClientWrapperV5V7.
            when (billingClientVersion) {
                BillingClientVersion.V2_V4 -> {
                    val holder = BillingClientWrapperV2V4
                    // Both sends use the same lastSentTime and differ only in the event list and
                    // isSubscription.
                    PurchaseLogManager.sendPurchases(
                        purchases = holder.getInAppEvents(),
                        lastSentTime = holder.getLastSentTime(),
                        isSubscription = false,
                        packageName = packageName,
                        billingClientVersion = billingClientVersion,
                        isSessionActive = isSessionActive
                    )
                    PurchaseLogManager.sendPurchases(
                        purchases = holder.getSubsEvents(),
                        lastSentTime = holder.getLastSentTime(),
                        isSubscription = true,
                        packageName = packageName,
                        billingClientVersion = billingClientVersion,
                        isSessionActive = isSessionActive
                    )
                    // The lists are cleared only after both sends return; if a send throws, the
                    // catch skips the clears and the events stay in the holder.
                    holder.getInAppEvents().clear()
                    holder.getSubsEvents().clear()
                }
                else -> {
                    val holder = BillingClientWrapperV5V7
                    PurchaseLogManager.sendPurchases(
                        purchases = holder.getInAppEvents(),
                        lastSentTime = holder.getLastSentTime(),
                        isSubscription = false,
                        packageName = packageName,
                        billingClientVersion = billingClientVersion,
                        isSessionActive = isSessionActive
                    )
                    PurchaseLogManager.sendPurchases(
                        purchases = holder.getSubsEvents(),
                        lastSentTime = holder.getLastSentTime(),
                        isSubscription = true,
                        packageName = packageName,
                        billingClientVersion = billingClientVersion,
                        isSessionActive = isSessionActive
                    )
                    holder.getInAppEvents().clear()
                    holder.getSubsEvents().clear()
                }
            }
            // This is skipped if a send throws, because the catch only reports the error.
            if (isSessionActive) PurchaseLogManager.endSession()
        } catch (e: Throwable) {
            CrashGuard.report(e, this)
        }
    }
}
