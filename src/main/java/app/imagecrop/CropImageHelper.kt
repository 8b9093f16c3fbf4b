/*
 * Loads an image from a picker result, a camera capture or a fragment-supplied Uri with Glide and
 * writes it as a JPEG into the uploads cache directory. It then either starts the cropper activity
 * on that file or hands the file straight to the success callback. The mutable imageUri links the
 * steps: pickImage clears it, launchCamera sets it to the MediaStore Uri the camera writes into,
 * and the crop entry points fall back to it when their intent carries no Uri. Failures are
 * reported only through the error callback, so callbacks should be set before a load starts. The
 * cropper's answer is read back later with getCroppedUri.
 */
package app.imagecrop

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.keyboard.AndroidVersion
import app.media.mediaSubFolder
import app.resources.ColorResources
import app.resources.StringResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageOptions
import com.bravatec.android.lib.android.classes.createMediaUri
import com.bravatec.android.lib.android.classes.getUploadsCacheDir
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.isValid
import java.io.File
import java.io.FileOutputStream

/**
 * cropSize is applied only in cropUri, as Glide's decode size. aspectRatio feeds the cropper
 * options and falls back to 1:1 for either side that is missing.
 */
class CropImageHelper(private val cropSize: Pair<Int, Int>? = null, private val aspectRatio: Pair<Int, Int>? = null) :
    CropController {

    override fun onCropImage(activity: Activity?, data: Intent?, requestCode: Int) {
        // A Uri in the intent replaces the stored one. Without it, the Uri saved by launchCamera
        // is used, so a camera result whose intent has no data can still be cropped.
        if (data != null && data.data != null) data.data?.let {
            imageUri = it
        }
        if (imageUri == null || activity == null) return
        // The load is skipped when isValid rejects the activity, and no callback fires in that
        // case.
        val activity1 = activity.takeIf { it.isValid() } ?: return
        Glide.with(activity1).asBitmap().load(imageUri)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Bitmap?>, isFirstResource: Boolean,
                ): Boolean {
                    errorCallback?.invoke()
                    // Returning false lets Glide continue its normal failure handling after the
                    // error callback.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap, model: Any,
                    target: Target<Bitmap?>?, dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    // The bitmap is first written to a cache file so the cropper gets a file Uri.
                    // If writing fails, the error callback fires and no crop screen opens.
                    val file = saveBitmapToCache(activity1, resource) ?: run { errorCallback?.invoke(); return false }
                    // The crop result returns to the activity under requestCode, where
                    // getCroppedUri can extract the cropped Uri.
                    activity.startActivityForResult(createCropIntent(activity1, Uri.fromFile(file)), requestCode)
                    return false
                }
            }).submit()
    }

    /**
     * Unlike the other entry points, this one opens no cropper: it hands the saved file to the
     * success callback. A null Uri does nothing and reports nothing.
     */
    override fun cropUri(activity: Activity?, imageUri: Uri?) {
        val activity = activity?.takeIf { it.isValid() } ?: return
        if (imageUri != null) {
            this.imageUri = imageUri
            val options = RequestOptions()
            // For example, Pair(512, 512) asks Glide to decode at that size instead of the
            // source's full size.
            cropSize?.let { options.override(it.first, it.second) }
            Glide.with(activity).asBitmap().apply(options).load(imageUri)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Bitmap?>, isFirstResource: Boolean,
                    ): Boolean {
                        errorCallback?.invoke()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap, model: Any,
                        target: Target<Bitmap?>?, dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        val file = saveBitmapToCache(activity, resource)
                        if (file != null) {
                            successCallback?.invoke(file)
                        } else
                            errorCallback?.invoke()
                        return false
                    }
                }).submit()
        }
    }

    /**
     * Wrapping the Uri in an intent reuses the shared path. A null Uri yields a null intent, which
     * falls back to the stored imageUri.
     */
    override fun cropFromFragment(fragment: Fragment?, imageUri: Uri?, requestCode: Int) {
        val data = imageUri?.let {
            Intent().apply {
                data = it
            }
        }
        startCropFromFragment(fragment, data, requestCode)
    }

    override fun requestCameraPermissions(activity: Activity?) {
        activity?.let {
            // The camera opens only when CAMERA is granted and, unless isAndroid13OrHigher()
            // reports true, WRITE_EXTERNAL_STORAGE is granted too.
            if (ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED &&
                (AndroidVersion.isAndroid13OrHigher() || ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                        == PackageManager.PERMISSION_GRANTED)) {
                launchCamera(it)
            } else {
                // Only the missing permissions are requested, under code 40. This branch does not
                // open the camera; the outcome arrives in the activity's permission callback.
                val list = mutableListOf<String>()
                if (ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED) list.add(Manifest.permission.CAMERA)

                if (!AndroidVersion.isAndroid13OrHigher() && ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ) != PackageManager.PERMISSION_GRANTED) list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ActivityCompat.requestPermissions(it, list.toTypedArray(), 40)
            }
        }
    }

    /**
     * Nothing happens unless the activity implements ActivityLauncherHost.
     */
    override fun pickImage(activity: Activity?) {
        (activity as? ActivityLauncherHost)?.let {
            // Clearing the stored Uri keeps a later crop call without intent data from reusing an
            // earlier camera Uri.
            imageUri = null
            it.getPickMediaLauncher()
                .launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }


    override fun setSuccessCallback(callback: ((File) -> Unit)?) {
        successCallback = callback
    }

    override fun setErrorCallback(callback: (() -> Unit)?) {
        errorCallback = callback
    }

    /**
     * The positive button leads to the camera flow and the negative button to the gallery picker;
     * each dismisses the dialog first.
     */
    override fun showPermissionDialog(context: Activity?) {
        context?.let {
            val builder = AlertDialog.Builder(context)
            with(builder)
            {
                setTitle(StringResources.dialogTitle)
                setMessage(StringResources.dialogMessage)
                setPositiveButton(StringResources.cameraOption) { dialog, which ->
                    dialog.dismiss()
                    requestCameraPermissions(context)
                }
                setNegativeButton(StringResources.galleryOption) { dialog, which ->
                    dialog.dismiss()
                    pickImage(context)

                }
                show()
            }
        }
    }

    override fun getCroppedUri(data: Intent?): Uri? {
        // Returns null when the intent, the cropper's result extra or its content Uri is absent.
        return data?.getParcelableExtra<CropImage.ActivityResult?>("CROP_IMAGE_EXTRA_RESULT")
            ?.uriContent
    }

    // Returns null when there is no bitmap or it could not be written.
    private fun saveBitmapToCache(context: Context, resource: Bitmap?): File? {
        var imageFile: File? = null
        resource?.let { re ->
            imageFile = createImageFile(getUploadsCacheDir(context))
            // A failed write only drops the reference; the created file is not deleted.
            runCatching { writeJpeg(re, imageFile!!) }.onFailure { imageFile = null }
        }
        return imageFile
    }

    /**
     * Mirrors onCropImage but uses the fragment's context and launches from the fragment, so the
     * crop result returns to the fragment.
     */
    private fun startCropFromFragment(fragment: Fragment?, data: Intent?, requestCode: Int) {
        if (data != null && data.data != null) data.data?.let {
            imageUri = it
        }
        if (imageUri == null || fragment == null) return
        // A fragment not attached to a context has no context here, so nothing loads and no
        // callback fires.
        val activity1 = fragment.context
        activity1?.let {
            Glide.with(it).asBitmap().load(imageUri)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Bitmap?>, isFirstResource: Boolean,
                    ): Boolean {
                        errorCallback?.invoke()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap, model: Any,
                        target: Target<Bitmap?>, dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        val file = saveBitmapToCache(it, resource) ?: run { errorCallback?.invoke(); return false }
                        fragment.startActivityForResult(createCropIntent(it, Uri.fromFile(file)), requestCode)
                        return false
                    }
                }).submit()
        }
    }

    private fun launchCamera(activity: Activity?) {
        activity?.let {
            val contentResolver: ContentResolver = it.contentResolver
            // The Uri is stored before the camera starts, so onCropImage can read the photo from
            // it afterwards. If createMediaUri returns null, imageUri becomes null and the camera
            // does not open.
            it.mediaSubFolder.also { folder: String ->
                val contentUri = createMediaUri(contentResolver, folder)
                this.imageUri = contentUri
                contentUri?.let {
                    val intent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, it)
                    // Request code 401 marks the capture result in the activity's
                    // onActivityResult.
                    activity.startActivityForResult(
                        intent,
                        401
                    )
                }
            }
        }
    }

    private fun writeJpeg(resource: Bitmap, imageFile: File) {
        var streamFile: FileOutputStream? = null
        try {
            streamFile = FileOutputStream(imageFile)
            // An identity Matrix over the full bounds leaves the pixels where they are.
            val finalBitmap =
                Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height, Matrix(), true)
            // JPEG at quality 90. The finally block closes the stream even when compress or flush
            // throws, and the exception then reaches saveBitmapToCache's runCatching.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, streamFile)
            streamFile.flush()
        } finally {
            streamFile?.close()
        }
    }

    private fun createCropIntent(context: Context, imageUri: Uri): Intent {
        val intent = Intent(context, CropImageActivity::class.java)

        // These keys are the extras CropImageActivity reads. For example, aspectRatio Pair(16, 9)
        // gives ratio 16 by 9, while null gives 1 by 1; flipping is switched off.
        Bundle(2).apply {
            putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri)
            putParcelable(
                "CROP_IMAGE_EXTRA_OPTIONS",
                CropImageOptions(
                    aspectRatioX = aspectRatio?.first ?: 1,
                    aspectRatioY = aspectRatio?.second ?: 1,
                    cropMenuCropButtonTitle = context.getString(StringResources.cropButtonTitle),
                    activityMenuIconColor = context.color(ColorResources.colorPrimary),
                    allowFlipping = false,
                ),
            )
        }.also {
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", it)
        }
        return intent
    }

    /**
     * Names come from the current time in milliseconds, so two saves in the same millisecond would
     * share one file.
     */
    private fun createImageFile(imageFolder: File): File =
        File(imageFolder, "image-${System.currentTimeMillis()}.jpg")

    /**
     * Shared state across calls: set by picker or intent data, by cropUri and by launchCamera, and
     * cleared by pickImage.
     */
    var imageUri: Uri? = null
    /**
     * Invoked from Glide's listener; replaced only through setSuccessCallback.
     */
    var successCallback: ((File) -> Unit)? = null
        private set
    /**
     * Fired on load failure or when the cache file cannot be written; replaced only through
     * setErrorCallback.
     */
    var errorCallback: (() -> Unit)? = null
        private set
}
