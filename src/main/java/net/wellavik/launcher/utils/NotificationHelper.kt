/*
 * Posts a high-priority notification with a title, a message and an optional bitmap and image
 * file, as the LoadingState that DownloadHelper reports to. showNotification builds the
 * notification, registers the users channel and posts under a random id. When the image file
 * exists and is not empty, tapping the notification opens it in an image viewer.
 */
package net.wellavik.launcher.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.bravatec.android.lib.android.extensions.color
import java.io.File
import resources.ColorDimenIds
import resources.DrawableIds

class NotificationHelper(private val context: Context) : DownloadHelper.LoadingState {

    /**
     * Any failure, including the system service cast, is only printed. The caller gets no signal
     * that nothing was shown.
     */
    override fun showNotification(title: String?, message: String?, imageFile: File?, bitmap: Bitmap?) {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification = buildNotification(title, message, imageFile, bitmap)

            val importance = NotificationManager.IMPORTANCE_HIGH
            // Registering an existing channel id again does not raise or lower its importance.
            // Only the first registration sets the importance.
            val notificationChannel = NotificationChannel(
                UsersChannelUtils.getUsersChannelId(),
                UsersChannelUtils.getUsersChannelName(),
                importance
            )
            notificationManager.createNotificationChannel(notificationChannel)
            // A random id means each call adds a separate notification rather than replacing the
            // previous one.
            notificationManager.notify(UsersChannelUtils.randomCode(), notification)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun buildNotification(
        title: String?,
        message: String?,
        imageFile: File?,
        bitmap: Bitmap?
    ): Notification {
        // The file must exist and hold at least one byte. Otherwise no content intent is set, and
        // tapping opens nothing.
        val intent = if (imageFile != null && imageFile.exists() && imageFile.length() > 0L) {
            createImageIntent(imageFile)
        } else null

        val builder = NotificationCompat.Builder(context, UsersChannelUtils.getUsersChannelId())
            .setSmallIcon(DrawableIds.ic_weddings_notification)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setColor(context.color(ColorDimenIds.orange_1))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)

        intent?.let { builder.setContentIntent(it) }
        // Null or empty title and text are left unset rather than shown blank.
        title?.let { if (it.isNotEmpty()) builder.setContentTitle(it) }
        message?.let { if (it.isNotEmpty()) builder.setContentText(it) }
        bitmap?.let { builder.setLargeIcon(it) }

        return builder.build()
    }

    /**
     * Creates the PendingIntent for image notifications
     */
    private fun createImageIntent(imageFile: File): PendingIntent {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // A file:// address may not leave the app (Android 7+), so the viewer gets a content
        // address from the app's file provider, with permission to read it.
        intent.setDataAndType(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", imageFile), "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // ONE_SHOT lets the intent fire only once. Android 12 and later require a mutability flag,
        // which IMMUTABLE provides.
        val flags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE

        // A random request code keeps intents from different notifications from being merged into
        // one PendingIntent.
        return PendingIntent.getActivity(context, UsersChannelUtils.randomCode(), intent, flags)
    }
}
