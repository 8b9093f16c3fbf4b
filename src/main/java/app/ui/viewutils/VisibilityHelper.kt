/*
 * Maps beGone onto GONE or VISIBLE, so hiding also frees the view's layout space.
 */
package app.ui.viewutils

import android.view.View

object VisibilityHelper {

    @JvmStatic
    fun setGoneOrVisible(
        view: View,
        beGone: Boolean
    ) {
        view.visibility = if (beGone) View.GONE else View.VISIBLE
    }
}
