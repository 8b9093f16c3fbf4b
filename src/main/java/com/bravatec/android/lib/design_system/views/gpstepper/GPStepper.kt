/*
 * Horizontal row of step circles joined by separators, each colored as previous, current or next
 * relative to one current step index. In init, the private numSteps setter builds the children,
 * and then the currentStepIndex setter recolors them through reloadView. next and previous move
 * the index without leaving the valid range. The children alternate circle, separator, circle, and
 * reloadView relies on that order to map child positions back to step numbers.
 */
package com.bravatec.android.lib.design_system.views.gpstepper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.view.children
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.views.gpstepper.model.GPStepperCircleMode
import com.bravatec.android.lib.design_system.views.gpstepper.model.GPStepperSeparatorMode

class GPStepper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defaultNumSteps: Int = 2,
    defaultCurrentStepIndex: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    var numSteps: Int = 2
        /**
         * Assigned only from init; it appends children and never removes existing ones.
         */
        private set(value) {
            field = value
            for (i in 0 until value) {
                GPStepperCircle(context).apply {
                    mode = circleModeFromIndex(i)
                    this@GPStepper.addView(this)
                }
                // A separator follows every circle except the last, so 3 steps give 5 children.
                if (i < value - 1) {
                    val params = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    params.gravity = Gravity.CENTER
                    GPStepperSeparator(context).also {
                        it.mode = separatorModeFromIndex(i)
                        addView(it, params)
                    }
                }
            }
        }

    var currentStepIndex = 0
        set(value) {
            field = value
            reloadView()
        }

    init {
        orientation = HORIZONTAL
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.GPStepper, defStyleAttr, 0
            )

            val defaultCurrentStepIndex = typedArray
                .getInt(R.styleable.GPStepper_defaultStepIndex, 0)

            // When attributes are present, the constructor's defaultNumSteps and
            // defaultCurrentStepIndex are not used. An out-of-range index falls back to 0, and so
            // does any index when numSteps is 0 or less.
            numSteps = typedArray
                .getInt(R.styleable.GPStepper_numSteps, 2)
            currentStepIndex = typedArray
                .getInt(R.styleable.GPStepper_defaultStepIndex, 0)
                .takeIf { it in 0 until numSteps }
                ?: 0

            typedArray.recycle()
        } ?: run {
            this.numSteps = defaultNumSteps
            this.currentStepIndex = defaultCurrentStepIndex
                .takeIf { it in 0 until numSteps }
                ?: 0
        }

    }

    fun next() {
        val stepsIndex = numSteps - 1
        // Stops at the last step, numSteps - 1.
        if (currentStepIndex in 0 until stepsIndex) {
            currentStepIndex++
            reloadView()
        }
    }

    fun previous() {
        if (currentStepIndex > 0) {
            currentStepIndex--
            reloadView()
        }
    }

    /**
     * Separator k joins circles k and k + 1 and counts as previous once step k + 1 is reached.
     * With current step 2, separators 0 and 1 are PREVIOUS.
     */
    private fun separatorModeFromIndex(index: Int) =
        if (index < currentStepIndex) GPStepperSeparatorMode.PREVIOUS
        else GPStepperSeparatorMode.NEXT

    private fun circleModeFromIndex(index: Int) = when {
        index == currentStepIndex -> GPStepperCircleMode.CURRENT
        index < currentStepIndex -> GPStepperCircleMode.PREVIOUS
        else -> GPStepperCircleMode.NEXT
    }

    private fun reloadView() {
        children.forEachIndexed { index, view ->
            if (view is GPStepperCircle) {
                // The circle of step k is child 2k and the separator after it is child 2k + 1, so
                // index / 2 gives k for both. For example, child 3 is separator 1.
                view.mode = circleModeFromIndex(index / 2)
            }
            if (view is GPStepperSeparator) {
                view.mode = separatorModeFromIndex(index / 2)
            }
        }
    }
}
