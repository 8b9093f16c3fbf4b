package checklist.items

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.helpers.ItemTouchHelperCallback

/**
 * The checklist's touch callback: each row says which way it may be swiped.
 */
class SwipeableItem(adapter: ItemTouchHelperCallback.AdapterCallback) : ItemTouchHelperCallback(adapter) {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val flags = super.getMovementFlags(recyclerView, viewHolder)
        val holder = viewHolder as? SwipeableViewHolder ?: return flags
        val swipe = if (holder.isSwipeable) holder.getSwipeFlags() else 0
        return makeMovementFlags(0, swipe)
    }

    /**
     * A row that can be swiped: the front view moves over the rear views, which show the action.
     */
    interface SwipeableViewHolder : ItemTouchHelperCallback.ViewHolderCallback {
        fun getBackView(): View?
        fun getRearOptionsView(): View?
        fun getSwipeFlags(): Int = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    }
}
