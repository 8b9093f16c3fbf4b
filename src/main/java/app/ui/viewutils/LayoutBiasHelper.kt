/*
 * Sets a ConstraintLayout child's horizontal bias to one of two float dimension resources, chosen
 * by defaultMargin.
 */
package app.ui.viewutils

import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.gesture.DimenResources

object LayoutBiasHelper {

    @JvmStatic
    fun setHorizontalBias(
        view: View,
        defaultMargin: Boolean
    ) {
        // The cast throws unless the view holds ConstraintLayout params.
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        val biasTypedValue = TypedValue()
        if (defaultMargin) {
            view.resources.getValue(DimenResources.defaultMarginBias, biasTypedValue, true)
        } else {
            view.resources.getValue(DimenResources.noDefaultMarginBias, biasTypedValue, true)
        }
        layoutParams.horizontalBias = biasTypedValue.float
        // Assigning the params back makes the view lay out again with the new bias.
        view.layoutParams = layoutParams
    }
}
