/*
 * Exposes three photo-picker launchers, each taking a PickVisualMediaRequest, for an implementer
 * to supply.
 */
package app.bottomsheet

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest

interface FlowSource {

    fun getPrimaryState(): ActivityResultLauncher<PickVisualMediaRequest>
    fun getSecondaryState(): ActivityResultLauncher<PickVisualMediaRequest>
    fun getTertiaryState(): ActivityResultLauncher<PickVisualMediaRequest>
}
