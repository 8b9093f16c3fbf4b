/*
 * Declares the image picking, camera capture and cropping operations a screen calls, plus
 * callbacks that report a saved image file or a failure.
 */
package app.imagecrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import java.io.File

interface CropController {
    /**
     * The defaults let a caller pass only the activity, so the stored Uri is cropped under request
     * code 501.
     */
    fun onCropImage(activity: Activity?, data: Intent? = null, requestCode: Int = 501)
    fun cropUri(activity: Activity?, imageUri: Uri?)
    fun cropFromFragment(fragment: Fragment?, imageUri: Uri?, requestCode: Int)
    fun requestCameraPermissions(activity: Activity?)
    fun pickImage(activity: Activity?)
    fun setSuccessCallback(callback: ((File) -> Unit)?)
    fun setErrorCallback(callback: (() -> Unit)?)
    fun showPermissionDialog(activity: Activity?)
    fun getCroppedUri(data: Intent?): Uri?
}
