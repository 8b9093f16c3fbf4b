package com.salesforce.marketingcloud.pushfeature.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.salesforce.marketingcloud.pushfeature.util.Utils
import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.pushmodels.util.toMap

/**
 * Shows push messages as notifications. A tap goes first through [NotificationOpenActivity]
 * ([redirectIntentForAnalytics]), which lets the push feature record the open and then sends the
 * app's own intent.
 */
abstract class NotificationManager {

    abstract fun showNotificationMessage(message: NotificationMessage)

    /** The app's intent for a tapped notification. */
    fun interface NotificationLaunchIntentProvider {
        fun getNotificationPendingIntent(context: Context, message: NotificationMessage): PendingIntent?
    }

    /** The app's own notification builder. */
    fun interface NotificationBuilder {
        fun setupNotificationBuilder(context: Context, message: NotificationMessage): NotificationCompat.Builder
    }

    /** The app's notification channel for a message. */
    fun interface NotificationChannelIdProvider {
        fun getNotificationChannelId(context: Context, message: NotificationMessage): String
    }

    /** The app's say on whether a message is shown at all. */
    fun interface ShouldShowNotificationListener {
        fun shouldShowNotification(message: NotificationMessage): Boolean
    }

    companion object {
        internal const val EXTRA_MESSAGE = "com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE"
        internal const val EXTRA_OPEN_INTENT = "com.salesforce.marketingcloud.notifications.EXTRA_OPEN_INTENT"
        internal const val EXTRA_AUTO_CANCEL = "com.salesforce.marketingcloud.notifications.EXTRA_AUTO_CANCEL"
        internal const val EXTRA_ACTION_TYPE = "com.salesforce.marketingcloud.notifications.EXTRA_ACTION_TYPE"
        internal const val EXTRA_ACTION_ID = "com.salesforce.marketingcloud.notifications.EXTRA_ACTION_ID"
        internal const val EXTRA_ACTION_LABEL = "com.salesforce.marketingcloud.notifications.EXTRA_ACTION_LABEL"
        internal const val EXTRA_ACTION_URL = "com.salesforce.marketingcloud.notifications.EXTRA_ACTION_URL"

        /** Puts [message] into [intent]'s extras. */
        @JvmStatic
        fun addMessage(intent: Intent, message: NotificationMessage): Intent =
            intent.putExtra(EXTRA_MESSAGE, HashMap(message.toMap()))

        /** The message that [addMessage] put into [extras], or null. */
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        internal fun extractMessageData(extras: Bundle?): Map<String, String>? =
            extras?.getSerializable(EXTRA_MESSAGE) as? Map<String, String>

        /** Wraps the app's [pendingIntent] so that a tap passes through [NotificationOpenActivity] first. */
        @JvmStatic
        fun redirectIntentForAnalytics(
            context: Context,
            pendingIntent: PendingIntent,
            message: NotificationMessage,
            autoCancel: Boolean,
        ): PendingIntent {
            val payload = Bundle().apply {
                putSerializable(EXTRA_MESSAGE, HashMap(message.toMap()))
                putParcelable(EXTRA_OPEN_INTENT, pendingIntent)
                putBoolean(EXTRA_AUTO_CANCEL, autoCancel)
            }
            return PendingIntent.getActivity(
                context,
                message.notificationId,
                NotificationOpenActivity.activityIntentForNotification(context, payload),
                Utils.appendImmutableFlagIfApplicable(PendingIntent.FLAG_UPDATE_CURRENT),
            )
        }
    }
}

/** The app's choices for notifications: small icon, open intent, channel, or a builder of its own. */
data class NotificationCustomizationOptions private constructor(
    val smallIconResId: Int,
    val launchIntentProvider: NotificationManager.NotificationLaunchIntentProvider?,
    val channelIdProvider: NotificationManager.NotificationChannelIdProvider?,
    val notificationBuilder: NotificationManager.NotificationBuilder?,
) {
    companion object {
        @JvmStatic
        fun create(smallIconResId: Int) = NotificationCustomizationOptions(smallIconResId, null, null, null)

        @JvmStatic
        fun create(
            smallIconResId: Int,
            launchIntentProvider: NotificationManager.NotificationLaunchIntentProvider?,
            channelIdProvider: NotificationManager.NotificationChannelIdProvider?,
        ) = NotificationCustomizationOptions(smallIconResId, launchIntentProvider, channelIdProvider, null)

        @JvmStatic
        fun create(notificationBuilder: NotificationManager.NotificationBuilder) =
            NotificationCustomizationOptions(0, null, null, notificationBuilder)
    }
}
