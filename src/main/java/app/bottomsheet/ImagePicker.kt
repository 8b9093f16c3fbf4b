/*
 * Lets the user pick a cover, user avatar or partner avatar image, then caches it and prepares the
 * upload. showImageSourceDialog offers camera or gallery. The camera path checks permissions,
 * stores a new media URI in the view state and starts the capture activity with a request code for
 * each type. The gallery path starts a picker launcher supplied by the host activity.
 * handleGalleryResult decodes the chosen image, saves it as a cached JPEG and posts an event with
 * the file URI and a code from 13001 to 13003; loadResizedImage takes the same codes to pick a
 * size and an upload call, and a null file reaches the upload methods on every failure.
 */
package app.bottomsheet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.countdown.HscViewModel
import app.keyboard.AndroidVersion
import app.media.mediaSubFolder
import app.ui.feedback.OneShotEvent
import app.ui.gesture.StringResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bravatec.android.lib.android.classes.createMediaUri
import com.bravatec.android.lib.android.classes.getUploadsCacheDir
import com.bravatec.android.lib.android.extensions.isValid
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.FileOutputStream

class ImagePicker {
    companion object Utils2 {

        fun showImageSourceDialog(activity: Activity, hscImagesManager: ImagesManager, type: ImageType) {
            val currentDialog = hscImagesManager.currentDialog
            // Null when no dialog has been shown yet, so the guard below only returns when a
            // stored dialog is still on screen.
            val showingDialog = currentDialog?.let { it.isShowing }
            // Keeps repeated taps from stacking a second source dialog over the first.
            if (showingDialog == true) {return}

            val builder = AlertDialog.Builder(activity)
                .setTitle(StringResources.imageSourceTitle)
                .setMessage(StringResources.imageSourceMessage)
                .setPositiveButton(StringResources.camera) { _, _ ->
                    requestCameraPermissions(activity, hscImagesManager, type)
                }
                .setNegativeButton(StringResources.gallery) { _, _ ->
                    launchGalleryPicker(activity, hscImagesManager, type)
                }
                .create()

            builder.show()
            // Stored so the next call can detect it and launchGalleryPicker can dismiss it.
            hscImagesManager.currentDialog = builder
        }

        fun requestCameraPermissions(activity: Activity, hscImagesManager: ImagesManager, type: ImageType) {
            val hasCameraPermission =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            // On Android 13 and higher the storage permission counts as granted and is never
            // requested.
            val hasStoragePermission = AndroidVersion.isAndroid13OrHigher() ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

            // The camera launches directly only when nothing is missing; otherwise only the
            // missing permissions are requested and the camera is not started here.
            if (hasCameraPermission && hasStoragePermission) {
                launchCamera(activity, hscImagesManager, type)
            } else {
                val permissions = mutableListOf<String>()

                if (!hasCameraPermission) { permissions.add(Manifest.permission.CAMERA) }

                if (!AndroidVersion.isAndroid13OrHigher() && !hasStoragePermission) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }

                // Each image type gets its own permission request code, so the result can be tied
                // to the image kind.
                val code = when (type) {
                    ImageType.COVER -> 701
                    ImageType.USER_AVATAR -> 703
                    ImageType.PARTNER_AVATAR -> 705
                }

                ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), code
                )
            }
        }

        private fun launchCamera(activity: Activity, hscImagesManager: ImagesManager, type: ImageType) {
            val contentResolver = activity.contentResolver
            // The capture intent writes into this URI. Keeping it in the view state means it is
            // still there when the camera returns, since the intent carries no file back.
            val mediaUri = createMediaUri(contentResolver, activity.mediaSubFolder)
            hscImagesManager.dependencies.getViewState().setImageUri(mediaUri)

            // Reads the URI back from the view state; if that yields null, no intent is started.
            hscImagesManager.dependencies.getViewState().getImageUri()?.let { uri ->
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, uri)
                }
                // Distinct activity request codes per type, separate from the 701/703/705
                // permission codes.
                val requestCode = when(type) {
                    ImageType.COVER -> 770
                    ImageType.USER_AVATAR -> 771
                    ImageType.PARTNER_AVATAR -> 772
                }
                activity.startActivityForResult(intent, requestCode)
            }
        }

        fun launchGalleryPicker(activity: Activity, hscImagesManager: ImagesManager, type: ImageType) {
            hscImagesManager.currentDialog?.dismiss()
            // Works only if the activity implements FlowSource; otherwise it returns without
            // launching. Each type maps to its own launcher: cover to tertiary, user to secondary,
            // partner to primary.
            val hscTask = (activity as? FlowSource)?.let { hostActivity ->
                when (type) {
                    ImageType.COVER -> hostActivity.getTertiaryState()
                    ImageType.USER_AVATAR -> hostActivity.getSecondaryState()
                    ImageType.PARTNER_AVATAR -> hostActivity.getPrimaryState()
                }
            } ?: return

            // Clears any earlier camera URI so the view state holds nothing until the picker
            // result sets one.
            hscImagesManager.dependencies.getViewState().setImageUri(null)
            hscTask.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
        }

        fun handleGalleryResult(vm: HscViewModel, intent: Intent?, type: ImageType) {
            // With a null intent or no data URI, the URI already in the view state is loaded
            // instead.
            intent?.data?.let {
                vm.getViewState().setImageUri(it)
            }

            // If the app instance is not valid, nothing loads and no upload call is made.
            if (vm.getAppInstance().isValid()) {
                Glide.with(vm.getAppInstance())
                    .asBitmap()
                    .load(vm.getViewState().getImageUri())
                    .listener(object : RequestListener<Bitmap>{
                        // A decode failure reports an empty upload for the matching type.
                        // Returning false leaves Glide's own failure handling in place.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean { when (type) {
                            ImageType.COVER -> vm.uploadCover(null)
                            ImageType.USER_AVATAR -> vm.uploadAvatar(file = null, isPartner = false)
                            ImageType.PARTNER_AVATAR -> vm.uploadAvatar(file = null, isPartner = true)
                        }
                            return false
                        }
                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Loads at full size with no override; resizing happens later in
                            // loadResizedImage.
                            val file = saveBitmapToCache(vm, resource, type)
                            // Caching failed (null bitmap or write error), so the upload is
                            // reported as empty, just as on a load failure.
                            if (file == null) {
                                when (type) {
                                    ImageType.COVER -> vm.uploadCover(null)
                                    ImageType.USER_AVATAR -> vm.uploadAvatar(file = null, isPartner = false)
                                    ImageType.PARTNER_AVATAR -> vm.uploadAvatar(file = null, isPartner = true)
                                }
                                return false
                            }
                            val uri = Uri.fromFile(file)
                            // Pairs the cached file URI with the type code, e.g. USER_AVATAR gives
                            // 13002. These are the codes loadResizedImage switches on.
                            val eventData = Pair(uri, when (type) {
                                ImageType.COVER -> 13001
                                ImageType.USER_AVATAR -> 13002
                                ImageType.PARTNER_AVATAR -> 13003
                            })

                            // All three branches post the same event; the type is carried only by
                            // the code inside eventData.
                            when (type) {
                                ImageType.COVER -> vm.getViewState().getImageSelectedEvent().postValue(OneShotEvent(eventData))
                                ImageType.USER_AVATAR -> vm.getViewState().getImageSelectedEvent().postValue(OneShotEvent(eventData))
                                ImageType.PARTNER_AVATAR -> vm.getViewState().getImageSelectedEvent().postValue(OneShotEvent(eventData))
                            }

                            // submit() loads into a future target with no view, so the listener
                            // callbacks are the only consumers of the result.
                            return false}}).submit()
            }
        }

        fun loadResizedImage(vm: HscViewModel, uri: Uri?, requestCode: Int) {

            // Without an image the pending upload is reported as empty
            if (uri == null) {
                when (requestCode) {
                    13001 -> vm.uploadCover(null)
                    13002 -> vm.uploadAvatar(file = null, isPartner = false)
                    13003 -> vm.uploadAvatar(file = null, isPartner = true)
                }
                return
            }

            vm.getViewState().setImageUri(uri)
            // Code 13001 gives 400x400; any other code, e.g. 13002, gives 300x300.
            val (maxWidth, maxHeight) = if (requestCode == 13001) {
                400 to 400// 400x400 cover
            } else {
                300 to 300// 300x300 profile
            }

            // Asks Glide to decode at these dimensions instead of the source size.
            val options = RequestOptions()
                .override(maxWidth, maxHeight)

            // Same guard as handleGalleryResult: without a valid app instance the upload is never
            // called, not even with null.
            if (vm.getAppInstance().isValid()) {
                Glide.with(vm.getAppInstance())
                    .asBitmap()
                    .apply(options)
                    .load(vm.getViewState().getImageUri())
                    .listener(object : RequestListener<Bitmap> {
                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // saveBitmapToCache may return null, which reaches the upload method
                            // unchanged. Codes other than 13001 to 13003 trigger no upload.
                            when (requestCode) {
                                13001 -> vm.uploadCover(saveBitmapToCache(vm, resource, ImageType.COVER))
                                13002 -> vm.uploadAvatar(saveBitmapToCache(vm, resource, ImageType.USER_AVATAR), false)
                                13003 -> vm.uploadAvatar(saveBitmapToCache(vm, resource, ImageType.PARTNER_AVATAR), true)

                            }
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Load failure sends null to the upload for the same code; unknown
                            // codes do nothing.
                            when (requestCode) {
                                13001 -> vm.uploadCover(null)
                                13002 -> vm.uploadAvatar(file = null, isPartner = false)
                                13003 -> vm.uploadAvatar(file = null, isPartner = true)

                            }
                            return false
                        }
                    })
                    .submit()
            }
        }

        /**
         * Builds a name from a type prefix and the current epoch milliseconds, e.g.
         * "cover-<millis>.jpg". The file is only named here, not created on disk.
         */
        private fun createImageFile(directory: File, type: ImageType): File {
            val prefix = when (type) {
                ImageType.COVER -> "cover-"
                ImageType.USER_AVATAR -> "user-"
                ImageType.PARTNER_AVATAR -> "partner-"
            }
            return File(directory, "$prefix${System.currentTimeMillis()}.jpg")
        }

        /**
         * Returns null for a null bitmap or when writing throws, because runCatching catches the
         * Throwable that writeBitmapToFile rethrows. On success it returns the written file.
         */
        private fun saveBitmapToCache(vm: HscViewModel, resource: Bitmap?, type: ImageType): File? {
            return resource?.let { bitmap ->
                val cacheDir = getUploadsCacheDir(vm.getAppInstance())
                val imageFile = createImageFile(cacheDir, type)

                runCatching {
                    writeBitmapToFile(bitmap, imageFile)
                    imageFile
                }.getOrNull()
            }
        }

        private fun writeBitmapToFile(bitmap: Bitmap, file: File) {
            var outputStream: FileOutputStream? = null

            try {
                // Opening the stream creates or truncates the target file before any pixels are
                // written.
                outputStream = FileOutputStream(file)
                // Copies the bitmap with an identity matrix before compressing it
                val copiedBitmap = Bitmap.createBitmap(
                    bitmap,0,0,
                    bitmap.width,
                    bitmap.height,
                    Matrix(),
                    true
                )

                // JPEG at quality 90; this matches the image/jpeg media type used in
                // createImageRequestBody.
                copiedBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    90,
                    outputStream
                )

                outputStream.flush()
                outputStream.close()
            } catch (e: Throwable) {
                // Closes the stream on failure, ignoring any error from closing itself.
                try {
                    outputStream?.close()
                } catch (ignored: Throwable) {
                    // Ignore
                }
                // Rethrows so the caller sees the failure; the original exception is not attached.
                throw Throwable()
            }
        }

        /**
         * Role form part holding the text "partner" or "owner", for use beside the image part in a
         * multipart upload.
         */
        fun createRoleRequestBody(isPartner: Boolean): RequestBody {
            return (if (isPartner) "partner" else "owner").toRequestBody(MultipartBody.FORM)
        }

        fun createImageRequestBody(file: File): RequestBody {
            return file.asRequestBody("image/jpeg".toMediaType())
        }
        /**
         * Wraps the body as form field "file" with the fixed file name "image.jpg", whatever the
         * cached file is called.
         */
        fun createImagePart(requestBody: RequestBody): MultipartBody.Part {
            return MultipartBody.Part.createFormData("file", "image.jpg", requestBody)
        }
    }
}
