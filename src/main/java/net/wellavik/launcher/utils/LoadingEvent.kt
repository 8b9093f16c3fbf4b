package net.wellavik.launcher.utils

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/**
 * The download state of an external link's file: once the file is there, handle posts the
 * download notification (its tap opens the file) with the screen's context.
 */
class LoadingEvent : DownloadHelper.LoadingState {
    fun handle(context: Context, file: File?) =
        NotificationHelper(context).showNotification(null, null, file, null)

    /** Without a context until handle, the notification is posted there. */
    override fun showNotification(title: String?, message: String?, imageFile: File?, bitmap: Bitmap?) = Unit
}
