/*
 * Contract for keeping an image upload's URI and its temp, crop and input paths, and for handling
 * the picker's activity result. ImageUploadManager is its implementation here.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.bravatec.android.lib.webview.TkwwWebView

interface ImageUploadState {
    fun setInputPath(inputPath: String?)
    fun getCropPath(): String?
    fun setTempPath(tempPath: String?)
    fun setCropPath(cropPath: String?)
    fun getTempPath(): String?
    fun setImageUri(imageUri: Uri?)
    fun getImageUri(): Uri?
    fun handleActivityResult(
        activity: Activity,
        currentWebScreen: TkwwWebView?,
        resultCode: Int,
        data: Intent?
    )
    fun getInputPath(): String?
}
