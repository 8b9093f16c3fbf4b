/*
 * Maps the two stepper separator states, previous and next, to their color resources, with the
 * same colors the circle modes use for those states.
 */
package com.bravatec.android.lib.design_system.views.gpstepper.model

import androidx.annotation.ColorRes
import com.bravatec.android.lib.design_system.R

internal enum class GPStepperSeparatorMode(@ColorRes val color: Int) {
    PREVIOUS(R.color.color_primary_400),
    NEXT(R.color.color_grey_300)
}
