/*
 * Binds vendor search results to a list whose last row is a view-all entry. Every row receives the
 * handler, and only the rows before the last also receive their item.
 */
package app.homescreen.vendorsearch

import app.liveupdates.ActionList
import app.ui.gesture.BR
import app.ui.gesture.LayoutIds
import binding.adapter.BindingAdapter
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity

class VendorSearchAdapter(
    items: ActionList<VendorSearchItemEntity>,
    private val handler: Handler
) : BindingAdapter<BindingAdapter.ViewHolder>(items) {

    override fun getItemType(position: Int): Int {
        // The final position takes the view-all layout, so with itemCount 4, positions 0 to 2 use
        // ITEM and position 3 uses VIEW_ALL.
        return if (position == itemCount - 1) LayoutIds.VIEW_ALL
        else LayoutIds.ITEM
    }

    override fun getBindings(position: Int): Map<Int, Any> {
        return if (position == itemCount - 1) mapOf(
            BR.handler to handler
        ) else mapOf(
            BR.item to items[position] as VendorSearchItemEntity, BR.handler to handler
        )
    }

    interface Handler {
        fun onViewAllClick()
        fun onItemClick(item: VendorSearchItemEntity)
    }
}
