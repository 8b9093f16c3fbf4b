/*
 * Saves a remote image into the device's shared Pictures collection while switching a countdown
 * share screen between its loading, image and error views. checkStoragePermissionAndSave checks
 * the legacy write permission below Android 13 and then calls loadImage. loadImage shows the dots,
 * fetches the bitmap from imageUrl and passes it to createFile. createFile writes a JPEG through
 * MediaStore on an IO coroutine tied to the fragment's view lifecycle. A failure leads to
 * showErrorState, whose retry action restarts the whole chain, and success ends in
 * showDownloadedImage on the main thread. Implementers supply the URL, the binding and a place to
 * keep the resulting Uri.
 */
package managers

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrlWithTarget
import com.bravatec.android.lib.android.extensions.visible
import databinding.ShareCountdownBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.keyboard.AndroidVersion
import app.resources2.StringRes

internal interface ImageManager {
    val imageUrl: String?
    val viewBinding: ShareCountdownBinding?
    var savedUri: Uri?

    fun checkStoragePermissionAndSave(fragment: Fragment) {
        // A fragment that is not attached to an activity has nothing to check the permission
        // against, so the call does nothing.
        val activity = fragment.activity ?: return

        // The write permission is checked only below Android 13; from 13 on, saving goes straight
        // ahead. When the permission is missing, a request is made and the method returns, so
        // loading waits for a later call.
        if (!AndroidVersion.isAndroid13OrHigher() &&
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1423
            )
            return
        }

        loadImage(fragment)
    }

    private fun showErrorState(fragment: Fragment) {
        viewBinding?.run {
            dots.gone()
            image.gone()

            // The share button stays disabled while no image has been saved.
            button.setComponentEnabled(false)

            imageError.apply {
                visible()
                // Retry repeats the permission check as well as the download.
                action = { checkStoragePermissionAndSave(fragment) }
                playAccessibilitySpeaker(
                    fragment.getString(StringRes.imageLoadError)
                )
            }
        }
    }

    private suspend fun showDownloadedImage(viewBinding: ShareCountdownBinding, bitmap: Bitmap) {
        with(viewBinding) {
            // Switches to the main thread because createFile calls this from an IO coroutine, and
            // views must be touched on the main thread.
            withContext(Dispatchers.Main) {
                dots.gone()
                imageError.gone()

                image.apply {
                    visible()
                    setImageBitmap(bitmap)
                }

                button.apply {
                    playAccessibilitySpeaker(resources.getString(StringRes.imageLoaded))
                    setComponentEnabled(true)
                }
            }
        }
    }

    fun loadImage(fragment: Fragment) {
        viewBinding?.run {
            dots.visible()
            image.gone()
            imageError.gone()

            // A null URL goes straight to the error state without any loading attempt.
            imageUrl?.let {
                button.playAccessibilitySpeaker(
                    fragment.getString(StringRes.imageLoading)
                )

                // Inside onBitmapLoaded, "it" refers to the loaded bitmap, not the URL.
                image.loadUrlWithTarget(
                    url = it,
                    onFail = { showErrorState(fragment) },
                    onBitmapLoaded = { createFile(fragment, it) }
                )
            } ?: showErrorState(fragment)
        }
    }

    private fun createFile(fragment: Fragment, bitmap: Bitmap) {
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val directory = Environment.DIRECTORY_PICTURES
                // A millisecond timestamp is used as the display name, so saves made at different
                // moments get different names.
                val fileName = System.currentTimeMillis().toString()
                val fileMimeType = "image/jpeg"

                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, fileMimeType)

                    // RELATIVE_PATH and IS_PENDING exist only from Android 10 (Q); there the entry
                    // is held pending until its bytes are written.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
                        put(MediaStore.MediaColumns.IS_PENDING, 1)
                    }
                }

                val contentResolver = fragment.requireActivity().contentResolver

                // The Uri is stored on the implementer so that it outlives this coroutine, and it
                // stays null if insert returns null.
                savedUri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )

                try {
                    // A null stream or a false result from compress is raised as a Throwable so
                    // that it reaches the catch below; quality 100 is the highest JPEG quality.
                    savedUri?.also { item ->
                        contentResolver.openOutputStream(item).use { outputStream ->
                            if (!bitmap.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    100,
                                    outputStream ?: throw Throwable("Failed to get output stream.")
                                )
                            ) {
                                throw Throwable("Failed to save bitmap.")
                            }

                            viewBinding?.let { showDownloadedImage(it, bitmap) }
                        }
                    } ?: throw Throwable("Failed to create new MediaStore record")
                } catch (ex: Throwable) {
                    // Removes the partly written record so that no empty entry is left behind.
                    savedUri?.let { item -> contentResolver.delete(item, null, null) }
                    withContext(Dispatchers.Main) { showErrorState(fragment) }
                } finally {
                    // Runs whether the write succeeded or failed, and reuses the same
                    // contentValues with IS_PENDING changed to 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Clear the pending flag so the entry becomes visible to other apps
                        contentValues.apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }
                        savedUri?.let { item -> contentResolver.update(item, contentValues, null, null) }
                    }
                }

            } catch (ex: Throwable) {
                // This outer catch covers failures before the record exists, such as
                // requireActivity throwing when the fragment is detached.
                withContext(Dispatchers.Main) { showErrorState(fragment) }
            }
        }
    }
}
