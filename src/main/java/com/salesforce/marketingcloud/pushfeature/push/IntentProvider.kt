package com.salesforce.marketingcloud.pushfeature.push

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationManager
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationOpenActivity
import com.salesforce.marketingcloud.pushfeature.util.Utils
import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.pushmodels.data.Action
import com.salesforce.marketingcloud.pushmodels.util.toMap

/** Tap intents of a notification's elements (buttons, carousel images), routed through [NotificationOpenActivity]. */
internal class IntentProvider(private val context: Context, private val message: NotificationMessage) {

    fun getActionPendingIntent(actions: Array<Action>?, actionType: String, identifier: String, label: String?): PendingIntent {
        val payload = Bundle().apply {
            putSerializable(NotificationManager.EXTRA_MESSAGE, HashMap(message.toMap()))
            putString(NotificationManager.EXTRA_ACTION_TYPE, actionType)
            putString(NotificationManager.EXTRA_ACTION_ID, identifier)
            putString(NotificationManager.EXTRA_ACTION_LABEL, label)
            actions?.filterIsInstance<Action.Url>()?.firstOrNull()?.let { putString(NotificationManager.EXTRA_ACTION_URL, it.url) }
        }
        return PendingIntent.getActivity(
            context,
            (message.notificationId.toString() + identifier).hashCode(),
            NotificationOpenActivity.activityIntentForNotification(context, payload),
            Utils.appendImmutableFlagIfApplicable(PendingIntent.FLAG_UPDATE_CURRENT),
        )
    }
}
