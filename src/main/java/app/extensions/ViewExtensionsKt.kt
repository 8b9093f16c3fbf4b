/*
 * View helpers that clip a view to its background's outline and read a dimension as whole pixels.
 */
package app.extensions

import android.view.View
import android.view.ViewOutlineProvider

fun View.clipToRoundedOutline() {
    outlineProvider = ViewOutlineProvider.BACKGROUND
    clipToOutline = true
}

fun View.getDimenPixelSize(resId: Int) = resources.getDimensionPixelSize(resId)
