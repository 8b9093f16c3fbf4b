/*
 * Holds the state of one image pick and, on a successful activity result, hands the picked image
 * to an upload. The setters store the image URI and the temp, crop and input paths.
 * handleActivityResult reads these stored values at the moment the result arrives, so the paths
 * must be set before that call. It builds an UploadTarget from those values, the current web
 * screen and an UploadWebImageUseCase taken from Koin. loadBitmapIntoTarget then has Glide decode
 * the URI into that target.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.webview.TkwwWebView
import core.webimage.UploadWebImageUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ImageUploadManager(
    private val context: Context,
    private val analyticsUtils: AnalyticsUtils,
    private val networkManager: NetworkManager
) : ImageUploadState, KoinComponent {
    private var imageUri: Uri? = null
    private var tempPath: String? = null
    private var cropPath: String? = null
    private var inputPath: String? = null
    /**
     * Holds the target from the latest successful result; each new result replaces it before the
     * load starts.
     */
    private var imageTarget: CustomTarget<Bitmap>? = null

    override fun setInputPath(inputPath: String?) {
        this.inputPath = inputPath
    }

    override fun getCropPath(): String? {
        return cropPath
    }

    override fun setTempPath(tempPath: String?) {
        this.tempPath = tempPath
    }

    override fun setCropPath(cropPath: String?) {
        this.cropPath = cropPath
    }

    override fun getTempPath(): String? {
        return tempPath
    }

    override fun setImageUri(imageUri: Uri?) {
        this.imageUri = imageUri
    }

    override fun getImageUri(): Uri? {
        return imageUri
    }

    override fun handleActivityResult(
        activity: Activity,
        currentWebScreen: TkwwWebView?,
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode == Activity.RESULT_OK) {
            // When the result carries no data URI, the URI set earlier through setImageUri stays
            // and is used instead.
            data?.data?.let { setImageUri(it) }
            if (activity.isValid()) {
                // Nothing is built or loaded when no URI is stored from either source.
                getImageUri()?.let { uri ->
                    imageTarget = UploadTarget(
                        context,
                        get<UploadWebImageUseCase>(),
                        tempPath.toString(),
                        currentWebScreen,
                        cropPath,
                        inputPath,
                        uri,
                        analyticsUtils,
                        networkManager
                    )
                    // Passes the activity as Glide's context, so Glide ties the load to that
                    // activity.
                    loadBitmapIntoTarget(activity)
                }
            }
        }
    }

    override fun getInputPath(): String? {
        return inputPath
    }

    /**
     * Loads only when both a URI and a target exist and the context passes isValid(). The bitmap
     * is requested at a 1024-pixel override size rather than full size, and Glide delivers it to
     * the target.
     */
    private fun loadBitmapIntoTarget(context: Context) {
        getImageUri()?.let { uri ->
            if (context.isValid()) {
                imageTarget?.also { target ->
                    Glide.with(context)
                        .asBitmap()
                        .load(uri)
                        .override(1024)
                        .into(target)
                }
            }
        }
    }
}
