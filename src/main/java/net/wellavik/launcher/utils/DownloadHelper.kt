package net.wellavik.launcher.utils

import android.graphics.Bitmap
import java.io.File

/**
 * Downloads that pages start (images, countdown cards, files). For now it holds the listener that
 * a finished download is handed to; the download calls themselves come with the main view model.
 */
class DownloadHelper {

    /**
     * Told when a download has finished, with its file: NotificationHelper posts the "downloaded"
     * notification that opens it.
     */
    interface LoadingState {
        fun showNotification(title: String?, message: String?, imageFile: File?, bitmap: Bitmap?)
    }
}
