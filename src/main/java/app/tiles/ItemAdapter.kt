/*
 * Lists tool stats items through NavItemViewHolder and reports each tap as the item's url and
 * action type to onItemClickListener.
 */
package app.tiles

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import app.tools.stats.ItemAction
import app.tools.stats.ToolsStatsItemEntity
import dashboard.navigation.NavItemViewHolder
import dashboardbinding.ItemBinding

internal class ItemAdapter(
    private val items: MutableList<ToolsStatsItemEntity> = mutableListOf()
) : RecyclerView.Adapter<NavItemViewHolder>() {

    var onItemClickListener: ((url: String, actionType: ItemAction) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: NavItemViewHolder, position: Int) {
        val item = items[position]
        // bind is an extension available only inside the holder's scope, so with(holder) is needed
        // to call it on the item.
        with(holder) { item.bind() }
        // The tap action is set on each bind, so it always refers to the item now at this
        // position.
        holder.itemView.addAnimationWhenTapWithAction { dispatchClick(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NavItemViewHolder(
        ItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * Replaces the backing list in place without any notify call, so shown rows change only once
     * the adapter is told elsewhere.
     */
    fun setItems(items: List<ToolsStatsItemEntity>) {
        this.items.clear()
        this.items.addAll(items)
    }

    private fun dispatchClick(item: ToolsStatsItemEntity) {
        onItemClickListener?.invoke(item.url, item.type)
    }
}
