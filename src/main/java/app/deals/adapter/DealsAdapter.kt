/*
 * Shows a list of deal entities in a RecyclerView, with one DealItemView per row, and binds each
 * entity to its holder. A click on a row's action sends that entity's id to onItemClickListener.
 * The id lookups and the helpers that replace or remove items all use the same list, and none of
 * those helpers call a notify method.
 */
package app.deals.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.deals.DealItemEntity
import app.views.DealItemView
import app.ui.deals.DealItemViewHolder

data class DealsAdapter(private val items: MutableList<DealItemEntity> = mutableListOf()) :
    RecyclerView.Adapter<DealItemViewHolder>() {

    var onItemClickListener: ((Int) -> Unit)? = null

    private fun notifyItemClick(item: DealItemEntity) {
        // Returns without doing anything while no listener is set, so clicks made before
        // assignment are dropped.
        val listener = this.onItemClickListener ?: return
        listener(item.id)
    }

    override fun getItemCount(): Int = this.items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DealItemViewHolder {
        val view = DealItemView(parent.context)
        return DealItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: DealItemViewHolder,
        position: Int
    ) {
        val item = this.items[position]
        holder.bind(item)
        val root = holder.itemView
        // The check always passes for holders from onCreateViewHolder, and the lambda captures the
        // item bound at this position.
        if (root is DealItemView) {
            root.setOnActionClick {
                notifyItemClick(item)
            }
        }
    }

    fun setItems(newItems: List<DealItemEntity>) {
        this.items.clear()
        this.items.addAll(newItems)
    }

    fun removeItemById(itemId: Int) {
        // indexOfFirst gives -1 when no id matches. If ids repeat, only the first match is
        // removed.
        val removeIndex = this.items.indexOfFirst { it.id == itemId }
        if (removeIndex >= 0) {
            this.items.removeAt(removeIndex)
        }
    }

    fun findItemById(itemId: Int): DealItemEntity? = this.items.firstOrNull { it.id == itemId }

    /**
     * Returns -1 for an unknown id.
     */
    fun indexOfItemId(itemId: Int): Int = this.items.indexOfFirst { it.id == itemId }
}
