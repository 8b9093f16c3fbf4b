/*
 * Switches a CardView between content height in dialog mode and full parent height otherwise.
 */
package survey.ui

import android.view.ViewGroup
import androidx.cardview.widget.CardView

fun CardView.applyDialogHeight(isDialog: Boolean) {
    // Throws ClassCastException if the card's parent does not supply margin layout params.
    val params = this.layoutParams as ViewGroup.MarginLayoutParams
    params.height = when {
        isDialog -> ViewGroup.LayoutParams.WRAP_CONTENT
        else -> ViewGroup.LayoutParams.MATCH_PARENT
    }
    // Assigning the params again is what makes the view lay out with the new height.
    this.layoutParams = params
}
