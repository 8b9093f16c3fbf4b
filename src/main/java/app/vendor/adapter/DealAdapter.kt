/*
 * Shows deals in a RecyclerView. Each row is a DealItemView built in code and filled in by
 * DealViewHolder. Stable ids come from each deal's dealId, so rows keep their identity across full
 * refreshes. The click callback is attached to the view's action control, not to the whole row.
 */
package app.vendor.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.views.DealItemView
import app.vendor.adapter.viewholder.DealViewHolder
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal

class DealAdapter(private val items: MutableList<Deal> = mutableListOf()) : RecyclerView.Adapter<DealViewHolder>() {

    private var onItemClickListener: ((Deal) -> Unit)? = null

    init {
        // Stable ids depend on getItemId giving a distinct id for each item.
        setHasStableIds(true)
    }

    fun setOnItemClickListener(onItemClickListener: ((Deal) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // If two deals share a dealId, they get the same id.
        return items[position].dealId.toLong()
    }

    override fun onBindViewHolder(holder: DealViewHolder, position: Int) {
        val deal = items[position]
        holder.bind(deal)
        val itemView = holder.itemView
        // For any other item view type, no click handler is attached.
        if (itemView is DealItemView) itemView.setOnActionClick { onItemClickListener?.invoke(deal) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealViewHolder {
        val context = parent.context
        return DealViewHolder(DealItemView(context))
    }

    fun setItems(items: List<Deal>) {
        this.items.clear()
        this.items.addAll(items)
        // With stable ids, RecyclerView can match old and new rows by dealId after this full
        // refresh.
        notifyDataSetChanged()
    }
}
