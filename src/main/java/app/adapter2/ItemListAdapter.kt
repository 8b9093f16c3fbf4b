/*
 * Holds a mutable list of inbox items and shows each as a row with its title, and clearing or
 * replacing the list redraws every row. Rows are inflated into ItemViewHolder and then bound with
 * the title, a click that passes the item's id to itemClickListener, and contentDescription if
 * set. Both values are read at bind time, so later changes reach only rows bound afterwards.
 */
package app.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.ItemListBinding
import model.InboxItem

/**
 * [BaseListAdapter] that shows the title of each item.
 */
class ItemListAdapter(private val items: MutableList<InboxItem> = mutableListOf()) :
    BaseListAdapter() {

    /**
     * Created from the first parent's context and reused for all later rows.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount() = items.size

    override fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun <T : InboxItem> replaceItems(newItemList: List<T>) {
        items.clear()
        items.addAll(newItemList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is ItemViewHolder) {
            bindItem(holder, item)
            // The lambda captures this item, so a click reports the id of the item bound at this
            // position.
            holder.itemView.setSafeOnClickListener { itemClickListener?.invoke(item.id) }

            contentDescription?.let {
                holder.itemView.changeAccessibilityInfo(it)
            }
        }
    }

    fun bindItem(holder: ItemViewHolder, item: InboxItem) {
        holder.setTitle(item.title)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = ItemListBinding.inflate(layoutInflater, parent, false)
        return ItemViewHolder(binding)
    }
}
