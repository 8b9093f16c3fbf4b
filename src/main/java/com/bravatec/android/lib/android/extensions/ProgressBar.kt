/*
 * Places a progress bar in the horizontal center of a parent and vertically halfway between two
 * optional views, then adds it to the parent. The tint and the pixel size are set at once.
 * Positioning waits for a post on the parent, so it can use the parent's measured size and the y
 * values of the aligning views.
 */
package com.bravatec.android.lib.android.extensions

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

fun ProgressBar.prepareCentered(
    parent: ViewGroup,
    containerWidth: Int? = null,
    viewAboveToAlignOn: View? = null,
    viewBelowToAlignOn: View? = null,
    @ColorRes color: Int,
    @DimenRes size: Int,
) {
    this.apply {
        indeterminateTintList = ColorStateList.valueOf(context.color(color))
        val sizePx = resources.getDimension(size).toInt()
        // Runs after the parent has been laid out, because before that parent.width and
        // parent.height may still be 0.
        parent.post {
            val container = containerWidth ?: parent.width
            val halfSize = sizePx * 0.5
            x = (container * 0.5 - halfSize).toFloat()
            // Vertically centered between the view above (or the parent) and the view below (or the parent's bottom)
            val top = (viewAboveToAlignOn ?: parent).y
            // Example: above view at y=100, below view at y=300 and a size of 40px gives y = 100 +
            // (300 - 100) * 0.5 - 20 = 180.
            y = (top + ((viewBelowToAlignOn?.y ?: parent.height.toFloat()) - top) * 0.5 - halfSize).toFloat()
            // addView supplies the layoutParams, so the width and height are written only after
            // the view is added.
            parent.addView(this)
            layoutParams.apply {
                width = sizePx
                height = sizePx
            }
        }
    }
}
