/*
 * Turns a tapped notification into an in-app broadcast. A caller builds the service intent with
 * the click action and the notification extras. The IntentService's onHandleIntent then holds a
 * 30-second partial wake lock and hands the dispatch to PushFeature.requestSdk. The extras are
 * re-broadcast to receivers in the same package. The finally block releases the lock if it is
 * still held, whether or not the work threw.
 */
package com.salesforce.marketingcloud.pushfeature.notifications

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.concurrent.TimeUnit
import androidx.annotation.Keep

internal class NotificationOpenedService :
    IntentService("NotificationOpenedService") {

    companion object {

        private const val TAG = "NotificationOpenedService"

        /**
         * The action set here must equal the string matched in onHandleIntent, or the click is
         * ignored.
         */
        fun serviceIntentForOpenNotification(context: Context, payload: Bundle): Intent {
            return Intent(context, NotificationOpenedService::class.java)
                .setAction("com.salesforce.pushfeature.NOTIFICATION_CLICKED")
                .putExtras(payload)
        }

        private fun handleNotificationClicked(context: Context, extras: Bundle) {
            // setPackage limits delivery to receivers inside this app's package.
            context.sendBroadcast(
                Intent("com.salesforce.pushfeaturemodule.notifications.OPENED")
                    .putExtras(extras)
                    .setPackage(context.packageName),
            )
        }
    }

    @Keep
    override fun onHandleIntent(intent: Intent?) {

        // A null intent or action skips all work, including taking the wake lock.
        if (null != intent && null != intent.action) {

            var wakeLock: PowerManager.WakeLock? = null
            try {
                val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock =
                    pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "PushFeatureModule:NotificationOpenedService",
                    )
                // With reference counting off, one release frees the lock however many times it
                // was acquired.
                wakeLock.setReferenceCounted(false)
                // The timeout lets the lock lapse after 30 seconds even if release is never
                // reached.
                wakeLock.acquire(TimeUnit.SECONDS.toMillis(30L))

                PushFeature.requestSdk {
                    when (intent.action) {
                        "com.salesforce.pushfeature.NOTIFICATION_CLICKED" -> {
                            handleNotificationClicked(applicationContext, intent.extras!!)
                        }
                        else -> {}
                    }
                }
            } catch (e: Exception) {
                SdkLogger.Push.e(TAG, e) { "Encountered exception while handling action: ${intent.action}" }
            } finally {
                wakeLock?.run {
                    // The timed acquire may already have expired, so release runs only while the
                    // lock is held, and its errors are swallowed inside finally.
                    if (isHeld) {
                        try {
                            release()
                        } catch (_: Exception) {
                        }
                    }
                }
            }
        }
    }
}
