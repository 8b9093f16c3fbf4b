/*
 * Progress bar whose progress layer can be recolored from a color resource, given by the
 * progressColor XML attribute or by setting color in code.
 */
package com.bravatec.android.lib.design_system.views.gpprogressbar

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.R

internal class GPProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    @ColorRes
    var color: Int = R.color.color_primary_400
        set(value) {
            field = value
            // Only the progress layer of a LayerDrawable is tinted. Any other drawable, or one
            // without that layer, leaves the bar unchanged, though the new value is still stored.
            val progress = (progressDrawable as? LayerDrawable)
                ?.findDrawableByLayerId(android.R.id.progress)

            progress?.setTint(ContextCompat.getColor(context, value))
        }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GPProgressBar)
            // -1 marks the attribute as absent, so the setter and its tint run only when a
            // resource id was given.
            typedArray.getResourceId(R.styleable.GPProgressBar_progressColor, -1)
                .takeIf { it != -1 }
                ?.let { color = it }
            typedArray.recycle()
        }
    }
}
