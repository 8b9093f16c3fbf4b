/*
 * Takes a bitmap loaded by Glide and uploads it for a web page. onResourceReady writes the bitmap
 * to a new JPEG in the uploads cache directory, runs beforeCallback in the web view, then passes
 * the file to the upload use case on the IO dispatcher, which decodes the response as
 * WebImageUpload. On success the response's callback script runs in the web view. A thrown error
 * or an unsuccessful response is tracked with network details, runs errorCallback and shows a
 * toast.
 */
package net.wellavik.launcher.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.Toast
import androidx.annotation.Keep
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bravatec.android.lib.android.classes.copyImageToFile
import com.bravatec.android.lib.android.classes.deleteFileIfIsFromCacheUploadsDir
import com.bravatec.android.lib.android.classes.getUploadsCacheDir
import com.bravatec.android.lib.android.classes.toUploadsCacheFile
import com.bravatec.android.lib.android.extensions.getPath
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.interfaces.RequestBodyManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.webview.TkwwWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import resources.StringResources
import core.webimage.UploadWebImageUseCase
import java.io.File
import java.io.Serializable

class UploadTarget(
  private val context: Context,
  private val uploadWebImageUC: UploadWebImageUseCase,
  private val uploaderType: String,
  private val webView: TkwwWebView?,
  private val beforeCallback: String?,
  private val errorCallback: String?,
  private val uri: Uri,
  private val analyticsUtils: AnalyticsUtils,
  private val networkManager: NetworkManager
) : CustomTarget<Bitmap>(), RequestBodyManager {

  /**
   * The bitmap is never kept in a field, so nothing needs releasing when Glide clears the target.
   */
  override fun onLoadCleared(placeholder: Drawable?) = Unit

  override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
    // A new scope is made for each delivered bitmap, so the work goes on off the calling thread
    // after this method returns.
    CoroutineScope(Dispatchers.Default).launch {
      try {
        val file = writeBitmapToCache(resource)
        beforeCallback?.let { webView?.evaluateJavascript(it) }
        withContext(Dispatchers.IO) { uploadFile(file) }
      } catch (throwable: Throwable) {
        trackUploadError(throwable)
        onUploadError(throwable)
      }
    }
  }

  private suspend fun uploadFile(file: File) {
    val result = uploadWebImageUC(
      file,
      uploaderType,
      parseFirstQuotedArg(),
      WebImageUpload::class
    )

    // Both checks must pass: a response with errorCode 0 but no callback, or with a null
    // errorCode, takes the error path.
    if (result.errorCode == 0 && result.callback != null) {
      Timber.tag("LauncherUsersAndroid").i("success: %s", result.callback)
      deleteFileIfIsFromCacheUploadsDir(context, file)
      analyticsUtils.track("upload_image_ok")
      webView?.evaluateJavascript(result.callback)
    } else {
      trackUploadError(errorCode = result.errorCode)
      onUploadError()
    }
  }

  /**
   * Returns "" when beforeCallback is null or empty, or when StringUtils.substringsBetween yields nothing; otherwise its
   * first item.
   */
  private fun parseFirstQuotedArg(): String {
    if (beforeCallback.isNullOrEmpty()) return ""
    // For a beforeCallback of begin('abc','def') this yields [abc, def], so "abc" is passed to the
    // use case.
    val args = StringUtils.substringsBetween(beforeCallback, "'", "'")
    return if (args.isNullOrEmpty()) "" else args[0]
  }

  private fun writeBitmapToCache(bitmap: Bitmap): File {
    val uploadsFile = uri.toUploadsCacheFile(context)
    // Falls back to uri.getPath(context) when the URI gives no uploads cache file.
    val path = uploadsFile?.path ?: uri.getPath(context)
    val file = File(getUploadsCacheDir(context), "img-${System.currentTimeMillis()}.jpg")
    copyImageToFile(bitmap, path, file, 90, false)
    return file
  }

  /**
   * The page's error script runs before the toast, and the toast is shown on Main. Throwable is
   * null when the failure comes from a response code.
   */
  private suspend fun onUploadError(throwable: Throwable? = null) {
    errorCallback?.let { webView?.evaluateJavascript(it) }
    withContext(Dispatchers.Main) {
      Toast.makeText(
        context,
        context.getString(StringResources.image_upload_error),
        Toast.LENGTH_LONG
      ).show()
    }
    Timber.tag("LauncherUsersAndroid").e(throwable, "appUploader failure")
  }

  private fun trackUploadError(
    throwable: Throwable? = null,
    errorCode: Int? = null
  ) = analyticsUtils.track(
    "upload_image_error",
    mutableMapOf<String, Serializable>().apply {
      put("hasInternet", networkManager.isInternetAvailable)
      put("connectionType", networkManager.connectionType)
      throwable?.let { put("throwable", it.message.orEmpty()) }
      errorCode?.let { put("errorCode", it) }
    }
  )

  @Keep
  class WebImageUpload(
    val errorCode: Int?,
    val callback: String?,
    val message: String?
  )
}
