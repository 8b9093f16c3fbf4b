/*
 * Lists GuestStatsItem rows in the item_guest_stats layout, each with a title, a pluralized guest
 * count and an icon loaded from a URL. Unlike the gender and group lists there is no shared total,
 * so each row is bound from its own item only. replace swaps the whole list and then rebinds every
 * row.
 */
package guestlist.stats.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemGuestStatsBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GuestStatsItem
import res.GuestSelectionLayouts

class GuestStatsAdapter(
    private val items: MutableList<GuestStatsItem> = mutableListOf()
) : RecyclerView.Adapter<GuestStatsViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestStatsViewHolder {
        // An inflater given through setInflater before the first row wins; otherwise one is taken
        // once from the parent's context and reused.
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemGuestStatsBinding.bind(layoutInflater.inflate(GuestSelectionLayouts.item_guest_stats, parent, false))
        return GuestStatsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GuestStatsViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    private fun bindItem(viewHolder: GuestStatsViewHolder, item: GuestStatsItem) {
        viewHolder.setTitle(item.title)
        viewHolder.setCount(item.count)
        viewHolder.setIconUrl(item.iconUrl)
    }

    fun replace(items: List<GuestStatsItem>) {
        this.items.clear()
        this.items.addAll(items)
        // No per-item diff is computed, so every visible row rebinds after a replace.
        notifyDataSetChanged()
    }

    fun setInflater(layoutInflater: LayoutInflater) {
        this.layoutInflater = layoutInflater
    }

    fun getLayoutInflater(): LayoutInflater {
        return this.layoutInflater
    }
}
