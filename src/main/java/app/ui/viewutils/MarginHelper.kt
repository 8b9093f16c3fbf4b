/*
 * Replaces only the bottom margin of a view with one of two dimension resources and keeps its
 * left, top and right margins.
 */
package app.ui.viewutils

import android.view.View
import android.view.ViewGroup
import app.ui.gesture.DimenResources

object MarginHelper {

    @JvmStatic
    fun setBottomMargin(
        view: View,
        defaultMargin: Boolean
    ) {
        // Throws ClassCastException if the view's params carry no margins.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        if (defaultMargin) {
            // getDimension returns pixels as a float and toInt truncates, so 16.75 px becomes 16.
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                view.context.resources.getDimension(DimenResources.defaultBottomMargin).toInt()
            )
        } else {
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                view.context.resources.getDimension(DimenResources.noDefaultBottomMargin).toInt()
            )
        }
        view.layoutParams = params
    }
}
