/*
 * Connector line between stepper circles whose inflated root takes the background color of its
 * mode.
 */
package com.bravatec.android.lib.design_system.views.gpstepper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.design_system.databinding.GpStepperSeparatorBinding
import com.bravatec.android.lib.design_system.extension.color
import com.bravatec.android.lib.design_system.views.gpstepper.model.GPStepperSeparatorMode

internal class GPStepperSeparator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding = GpStepperSeparatorBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The initial PREVIOUS value does not run the setter. GPStepper sets mode right after creating
     * each separator, and that applies the color.
     */
    var mode = GPStepperSeparatorMode.PREVIOUS
        set(value) {
            field = value
            viewBinding.root.setBackgroundColor(context.color(value.color))
        }
}
