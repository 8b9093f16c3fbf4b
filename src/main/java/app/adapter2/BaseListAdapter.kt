package app.adapter2

import androidx.recyclerview.widget.RecyclerView
import model.InboxItem

/**
 * Base RecyclerView Adapter for lists of [InboxItem]s.
 */
abstract class BaseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with the id of the clicked item.
     */
    var itemClickListener: ((itemId: Int) -> Unit)? = null

    /**
     * Defines the content description for accessibility purposes.
     */
    var contentDescription: String? = null

    /**
     * Removes all items and notifies the adapter.
     */
    abstract fun clearItems()

    /**
     * Replace all items and notifies the adapter.
     */
    abstract fun <T : InboxItem> replaceItems(newItemList: List<T>)

    /**
     * Does nothing by default.
     */
    open fun onListUpdated() {
    }

    /**
     * Does nothing by default.
     */
    open fun <T : InboxItem> checkItems(newItemList: List<T>) {
    }
}
