/*
 * Posts a built notification under an id taken from UsersChannelUtils.randomCode.
 */
package net.wellavik.launcher.presentation.screens.main

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import net.wellavik.launcher.utils.UsersChannelUtils

private fun pushNotificationCoroutine(
    notificationManager: NotificationManager,
    builder: NotificationCompat.Builder
) {
    // Posting with an id already in use replaces the shown notification.
    val random = UsersChannelUtils.randomCode()
    notificationManager.notify(random, builder.build())
}
