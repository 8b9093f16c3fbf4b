/*
 * Maps each stepper circle state (previous, current, next) to the color resource it is drawn with.
 */
package com.bravatec.android.lib.design_system.views.gpstepper.model

import androidx.annotation.ColorRes
import com.bravatec.android.lib.design_system.R

internal enum class GPStepperCircleMode(@ColorRes val color: Int) {
    PREVIOUS(R.color.color_primary_400),
    CURRENT(R.color.color_primary_600),
    NEXT(R.color.color_grey_300)
}
