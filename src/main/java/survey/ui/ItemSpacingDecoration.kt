/*
 * Adds horizontal gaps between items in a horizontal list: half the spacing on each inner side and
 * none at the list's outer edges. With itemSpacingPx 16, adjacent items are 16 px apart, but an
 * odd value such as 15 gives 7 + 7 = 14.
 */
package survey.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.insets.setEnd
import app.insets.setStart

internal class ItemSpacingDecoration(
    private val itemSpacingPx: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Views being removed can report NO_POSITION (-1), so they are neither first nor last and
        // get half spacing on both sides.
        val currentPosition = parent.getChildAdapterPosition(view)
        val isFirst = currentPosition == 0
        val isLast = currentPosition == state.itemCount - 1

        val halfItemSpacing = itemSpacingPx / 2
        val horizontalPaddingStart = if (isFirst) 0 else halfItemSpacing
        val horizontalPaddingEnd = if(isLast) 0 else halfItemSpacing
        val isInRtlMode = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL

        rect.setEnd(horizontalPaddingStart, isInRtlMode)
        rect.setStart(horizontalPaddingEnd, isInRtlMode)

        // Vertical offsets are forced to zero so only horizontal spacing is applied.
        rect.top = 0
        rect.bottom = 0
    }
}
