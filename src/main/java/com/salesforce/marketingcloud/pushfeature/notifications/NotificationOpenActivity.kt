/*
 * An activity opened by a clicked push notification that passes the click on as an in-package
 * "OPENED" broadcast and closes itself when a "RECEIVED" broadcast arrives. onCreate registers a
 * non-exported receiver for that broadcast, holds a partial wake lock, and asks PushFeature for
 * the SDK. Inside the SDK callback, the intent extras are re-broadcast when the action is
 * NOTIFICATION_CLICKED. The receiver calls finishView, which unregisters it and finishes;
 * onDestroy unregisters again, tolerating the earlier removal, and clears the field.
 */
package com.salesforce.marketingcloud.pushfeature.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PowerManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

import java.util.concurrent.TimeUnit

class NotificationOpenActivity : FragmentActivity() {

    /**
     * Set in onCreate and cleared only in onDestroy, so after finishView it is still non-null and
     * onDestroy's unregister falls into its catch.
     */
    private var internalReceiver: BroadcastReceiver? = null

    private fun finishView() {
        if (internalReceiver != null) {
            try {
                unregisterReceiver(internalReceiver)
            } catch (e: IllegalArgumentException) {
                SdkLogger.Push.w(TAG, e) { "com.salesforce.pushfeaturemodule.notifications.open.RECEIVED Receiver is not registered." }
            }
        }

        // Skips finish when the activity is already finishing, for example if the receiver fires
        // after a finish.
        if (!isFinishing) finish()
    }

    override fun onDestroy() {
        internalReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                // Already unregistered by finishView.
            }
        }
        internalReceiver = null
        super.onDestroy()
    }

    private fun handleNotificationClicked(context: Context, extras: Bundle?) {
        // With null extras nothing is sent; setPackage limits delivery to receivers in this app's
        // package.
        if (extras != null) context.sendBroadcast(
            Intent("com.salesforce.pushfeaturemodule.notifications.OPENED").putExtras(extras).setPackage(context.packageName)
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is still null here, so finishView only finishes the activity.
        if (intent == null) {
            finishView()
            return
        }

        val filter = IntentFilter()
        filter.addAction("com.salesforce.pushfeaturemodule.notifications.open.RECEIVED")
        // For ordered broadcasts, receivers with higher priority are called earlier.
        filter.priority = 999
        internalReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                finishView()
            }
        }
        ContextCompat.registerReceiver(this,
            internalReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        var wakeLock: PowerManager.WakeLock? = null
        try {
            val pm: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "PushFeatureModule:$TAG"
            )
            wakeLock!!.apply {
                // Not reference counted, so one release frees it however often acquire ran; the
                // 30-second timeout bounds it if release never happens.
                setReferenceCounted(false)
                acquire(TimeUnit.SECONDS.toMillis(30))
            }

            // The finally block releases the lock as soon as requestSdk returns, so the lock
            // covers only work done before that return.
            PushFeature.requestSdk { sdk ->
                if ("com.salesforce.pushfeature.NOTIFICATION_CLICKED" == intent.action) {
                    this.handleNotificationClicked(applicationContext, this.intent.extras)
                }
            }
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Encountered exception while handling action: ${intent.action}" }
        } finally {
            // Null when newWakeLock threw; isHeld avoids releasing a lock that has already timed
            // out.
            if (wakeLock != null && wakeLock.isHeld) {
                try {
                    wakeLock.release()
                } catch (e: Exception) {
                    // Ignored
                }
            }
        }
    }

    companion object {
        private const val TAG = "NotificationOpenActivity"

        /**
         * setFlags replaces all other flags; EXCLUDE_FROM_RECENTS keeps this short-lived activity
         * out of the recent-tasks list.
         */
        fun activityIntentForNotification(context: Context, payload: Bundle) =
            Intent(context, NotificationOpenActivity::class.java)
                .setAction("com.salesforce.pushfeature.NOTIFICATION_CLICKED")
                .putExtras(payload)
                .setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

    }

}
