/*
 * RecyclerView adapter that shows tool statistic entries in the shared card item holder and
 * reports taps. Rows are inflated from ToolsStatsBinding and filled by bindItem. A tap plays an
 * animation and passes the entry's url and type to itemClickListener. setItems replaces the
 * contents of the backing list in place.
 */
package app.toolsstats.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ToolsStatsBinding
import app.guide.cards.bindItem
import app.guide.cards.CardItemViewHolder
import app.tools.stats.ItemAction
import app.tools.stats.ToolsStatsItemEntity
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction

data class ToolsStatsCardAdapter(
    private val items: MutableList<ToolsStatsItemEntity> = mutableListOf()
) : RecyclerView.Adapter<CardItemViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    var itemClickListener: ((String, ItemAction) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CardItemViewHolder, position: Int) {
        val item = items[position]
        holder.bindItem(item)
        holder.itemView.addAnimationWhenTapWithAction {
            // With no listener set, a tap only plays the animation.
            itemClickListener?.invoke(item.url, item.type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardItemViewHolder {
        // The inflater is taken from the first parent's context and reused for every later row.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = ToolsStatsBinding.inflate(layoutInflater)
        return CardItemViewHolder(binding)
    }

    fun setItems(items: List<ToolsStatsItemEntity>) {
        this.items.clear()
        this.items.addAll(items)
    }

}
