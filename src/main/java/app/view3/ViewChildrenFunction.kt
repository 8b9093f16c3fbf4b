/*
 * Returns an iterator over a ViewGroup's direct children, or null for any other view.
 */
package app.view3

import android.view.View
import android.view.ViewGroup

object ViewChildrenFunction : (View) -> Iterator<View>? {
    override fun invoke(view: View): Iterator<View>? =
        (view as? ViewGroup)?.childViews()?.iterator()
}
