package com.salesforce.marketingcloud.pushfeature.notifications

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import com.salesforce.marketingcloud.pushfeature.PushFeatureInitializationStatus
import com.salesforce.marketingcloud.pushfeature.PushFeatureModuleComponent
import com.salesforce.marketingcloud.pushfeature.config.PushFeatureConfig
import com.salesforce.marketingcloud.pushfeature.storage.PushStorageManager
import com.salesforce.marketingcloud.pushmodels.NotificationEvent
import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.pushmodels.NotificationMessageAccessor
import com.salesforce.marketingcloud.pushmodels.toNotificationClickEvent
import com.salesforce.marketingcloud.pushmodels.toNotificationDisplayedEvent
import com.salesforce.marketingcloud.pushmodels.toNotificationOpenEvent
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * Shows the push messages with [NotificationCustomizer] and handles their taps: the
 * OPENED broadcast of [NotificationOpenActivity] is recorded as an open (or a button click), the
 * app's intent or the button's action is sent, and the activity is told to finish.
 */
class NotificationComponent private constructor(
    private val context: Context,
    private val config: PushFeatureConfig,
    private val sdkComponents: SFMCSdkComponents,
    @Suppress("unused") private val storageManager: PushStorageManager,
) : NotificationManager(), PushFeatureModuleComponent {

    private val nextId = AtomicInteger((System.currentTimeMillis() % 100_000).toInt())
    private val options = config.notificationCustomizationOptions
    private val customizer = NotificationCustomizer(
        options.smallIconResId, options.launchIntentProvider, options.notificationBuilder, options.channelIdProvider,
    )

    private val openedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onNotificationOpened(intent)
    }

    override fun componentName() = "NotificationManager"

    override fun componentState(): JSONObject = JSONObject()
        .put("smallIconResId", options.smallIconResId)
        .put("hasLaunchIntentProvider", options.launchIntentProvider != null)

    override fun init(statusBuilder: PushFeatureInitializationStatus.Builder) {
        ContextCompat.registerReceiver(context, openedReceiver, IntentFilter(ACTION_OPENED), ContextCompat.RECEIVER_NOT_EXPORTED)
        NotificationCustomizer.createNotificationChannel(context, false)
    }

    override fun tearDown(changingApplication: Boolean) {
        try {
            context.unregisterReceiver(openedReceiver)
        } catch (e: IllegalArgumentException) {
            SdkLogger.Push.w(TAG, e) { "Open receiver was not registered" }
        }
    }

    override fun showNotificationMessage(message: NotificationMessage) {
        if (config.shouldShowNotificationListener?.shouldShowNotification(message) == false) {
            SdkLogger.Push.d(TAG) { "The app declined to show ${message.id}" }
            return
        }
        if (message.notificationId < 0) NotificationMessageAccessor.notificationId(message, nextId.incrementAndGet())
        val notification = customizer.setupNotificationBuilder(context, message).build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        manager.notify(NOTIFICATION_TAG, message.notificationId, notification)
        sdkComponents.eventMessenger.publish(eventOf(message).toNotificationDisplayedEvent())
    }

    private fun eventOf(message: NotificationMessage) = NotificationEvent.create(
        setOf(NotificationEvent.ENGAGEMENT),
        setOf(NotificationEvent.ENGAGEMENT, NotificationEvent.MOBILE_APP_MESSAGING),
        "",
        message,
    )

    private fun onNotificationOpened(intent: Intent) {
        try {
            val extras = intent.extras
            val data = extractMessageData(extras) ?: return
            val message = NotificationMessageAccessor.fromPushData(data)
            if (extras?.getBoolean(EXTRA_AUTO_CANCEL, true) != false) {
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager)
                    .cancel(NOTIFICATION_TAG, message.notificationId)
            }
            val actionType = extras?.getString(EXTRA_ACTION_TYPE)
            if (actionType != null) {
                val actionId = extras.getString(EXTRA_ACTION_ID) ?: ""
                sdkComponents.eventMessenger.publish(
                    eventOf(message).toNotificationClickEvent(actionType, actionId, extras.getString(EXTRA_ACTION_LABEL))
                )
                openAction(extras.getString(EXTRA_ACTION_URL), actionType)
            } else {
                sdkComponents.eventMessenger.publish(eventOf(message).toNotificationOpenEvent())
                @Suppress("DEPRECATION")
                (extras?.getParcelable<PendingIntent>(EXTRA_OPEN_INTENT))?.send()
            }
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Unable to handle the opened notification" }
        } finally {
            context.sendBroadcast(Intent(ACTION_OPEN_RECEIVED).setPackage(context.packageName))
        }
    }

    /** Opens a button's URL through the app's [UrlHandler][com.salesforce.marketingcloud.pushfeature.push.UrlHandler], else the browser; without a URL, the app. */
    private fun openAction(url: String?, actionType: String) {
        if (url == null) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            return
        }
        config.urlHandler?.handleUrl(context, url, actionType)?.send()
            ?: context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private const val TAG = "NotificationComponent"
        private const val NOTIFICATION_TAG = "com.salesforce.pushfeature"
        internal const val ACTION_OPENED = "com.salesforce.pushfeaturemodule.notifications.OPENED"
        internal const val ACTION_OPEN_RECEIVED = "com.salesforce.pushfeaturemodule.notifications.open.RECEIVED"

        fun create(context: Context, config: PushFeatureConfig, sdkComponents: SFMCSdkComponents, storageManager: PushStorageManager) =
            NotificationComponent(context, config, sdkComponents, storageManager)
    }
}
