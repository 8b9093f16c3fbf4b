/*
 * Adds horizontal spacing between list cells and none above or below. The first and last positions
 * get no spacing at all.
 */
package app.favourites.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SpacingItemDecoration(
    private val space: Int,
    private val numItems: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)

        outRect.top = 0
        outRect.bottom = 0

        if (position == 0 || position == numItems - 1) {
            outRect.left = 0
            outRect.right = 0
        } else {
            // With space 16, position 1 gets 16 left and 8 right, and position 2 gets 8 left and
            // 16 right. Side by side they leave 16 at each outer edge and 16 between them.
            if (position % 2 == 1) {
                outRect.left = space
                outRect.right = outRect.left / 2
            } else {
                outRect.left = space / 2
                outRect.right = space
            }
        }
    }
}
