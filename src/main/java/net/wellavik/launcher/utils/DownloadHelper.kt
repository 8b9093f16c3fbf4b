package net.wellavik.launcher.utils

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.net.URL

/**
 * Downloads that pages start (images, countdown cards, files), and the listener that a finished
 * download is handed to.
 */
class DownloadHelper(private val context: Context?) {
    private var lastUrl: String? = null

    /** Fetches the file last asked for again. */
    fun downloadFile(): Single<File> = download(lastUrl)

    /** A download's status, which the full main view model holds. */
    interface Status

    /** Fetches the page's file (a web address or a base64 data URL) into the cache folder. */
    fun download(url: String?): Single<File> = Single.fromCallable {
        val source = requireNotNull(url)
        lastUrl = url
        val bytes = if (source.startsWith("data:")) {
            Base64.decode(source.substringAfter(','), Base64.DEFAULT)
        } else {
            URL(source).readBytes()
        }
        File(requireNotNull(context).cacheDir, "download_${System.currentTimeMillis()}").apply { writeBytes(bytes) }
    }

    /** Whether the screen that asks for the downloads is in front (its pause and resume). */
    var isScreenResumed = true
        private set

    fun onPause() {
        isScreenResumed = false
    }

    fun onResume() {
        isScreenResumed = true
    }

    /**
     * Told when a download has finished, with its file: NotificationHelper posts the "downloaded"
     * notification that opens it.
     */
    interface LoadingState {
        fun showNotification(title: String?, message: String?, imageFile: File?, bitmap: Bitmap?)
    }

    /** A download that a page asked for. */
    class Request

    /** A download that needs the storage permission, which the app does not hold (below Android 13). */
    class StoragePermissionException : Exception()
}
