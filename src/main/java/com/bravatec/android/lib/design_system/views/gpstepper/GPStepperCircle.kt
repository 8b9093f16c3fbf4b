/*
 * Circle view for one stepper step that fills its inflated circle shape with the color of its
 * current mode.
 */
package com.bravatec.android.lib.design_system.views.gpstepper

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.design_system.databinding.GpStepperCircleBinding
import com.bravatec.android.lib.design_system.extension.color
import com.bravatec.android.lib.design_system.views.gpstepper.model.GPStepperCircleMode

internal class GPStepperCircle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding = GpStepperCircleBinding.inflate(LayoutInflater.from(context), this)

    var mode = GPStepperCircleMode.CURRENT
        set(value) {
            // Recolors only when the circle's background is a GradientDrawable; otherwise only the
            // mode is stored.
            field = value
            (viewBinding.circle.background as? GradientDrawable)?.setColor(context.color(value.color))
        }

    init {
        // The CURRENT initializer bypasses the setter, so this assignment is what gives a new
        // circle its NEXT color. viewBinding is declared earlier, so it already exists here.
        mode = GPStepperCircleMode.NEXT
    }
}
