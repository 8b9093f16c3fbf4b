/*
 * Declares the single hook through which the crop helper reaches the activity's photo picker
 * launcher.
 */
package app.imagecrop

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest

interface ActivityLauncherHost {

    fun getPickMediaLauncher(): ActivityResultLauncher<PickVisualMediaRequest>

}
