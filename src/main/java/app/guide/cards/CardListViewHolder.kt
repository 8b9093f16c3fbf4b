/*
 * Holds one card whose body is a nested list of stats items. Assigning items passes them to a
 * lazily created adapter and redraws the whole list. The adapter is attached with item spacing in
 * init, so it exists before any binding. Item clicks and the card action are forwarded as
 * callbacks, and state is mirrored onto the card's state view.
 */
package app.guide.cards

import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.CardListBinding
import app.tools.stats.ItemAction
import app.tools.stats.ToolsStatsItemEntity
import app.toolsstats.cards.ToolsStatsCardAdapter
import app.ui.gesture.DimenResources
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems

class CardListViewHolder(private val binding: CardListBinding,
                         val clickTrackingEvent: String,
                         val vendorsClickTrackingEvent: String,
                         val budgetClickTrackingEvent: String,
                         val checklistClickTrackingEvent: String,
                         val guestsClickTrackingEvent: String,
                         val websiteClickTrackingEvent: String,
) : RecyclerView.ViewHolder(binding.root) {

    private val adapter by lazy { ToolsStatsCardAdapter() }

    var items: List<ToolsStatsItemEntity> = ArrayList()
        set(value) {
            field = value
            adapter.setItems(field)
            adapter.notifyDataSetChanged()
        }

    var state: ScreenState = ScreenState.Empty
        set(value) {
            field = value
            binding.state.state = value
        }

    init {
        binding.list.setupRecycler(adapter)
    }

    private fun RecyclerView.setupRecycler(adapter: ToolsStatsCardAdapter) {
        this.adapter = adapter
        // The spacing comes from a dimension resource converted to whole pixels.
        addSpaceBetweenItems(context.resources.getDimensionPixelSize(DimenResources.itemSpacing))
    }

    fun setCardAction(action: (() -> Unit)?) {
        binding.card.action = action
    }

    /**
     * Passing null removes the item click listener from the adapter.
     */
    fun setItemAction(action: ((url: String, itemAction: ItemAction) -> Unit)?) {
        adapter.itemClickListener = action
    }


}
