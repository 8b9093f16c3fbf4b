/*
 * Shows GroupsInfoItem rows with the same layout and GenderViewHolder as the gender list. Each
 * bar's maximum is the sum of all group counts, so each bar shows that group's share. Unlike the
 * gender list, a group may have no color, and then the holder falls back to its default tint.
 * replace recomputes the total and rebinds every row.
 */
package guestlist.stats.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemGenderStatsBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GroupsInfoItem
import res.GuestSelectionLayouts

class GroupsStatsAdapter(
    private val items: MutableList<GroupsInfoItem> = mutableListOf()
) : RecyclerView.Adapter<GenderViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater
    /**
     * Zero until replace runs; an empty list also gives zero.
     */
    private var totalCount: Int = 0

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenderViewHolder {
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemGenderStatsBinding.bind(layoutInflater.inflate(GuestSelectionLayouts.item_gender_stats, parent, false))
        return GenderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GenderViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    private fun bindItem(viewHolder: GenderViewHolder, item: GroupsInfoItem) {
        viewHolder.setTitle(item.title)
        // Set before the count so the progress is measured against the current total; e.g. a count
        // of 4 out of 16 shows a quarter bar.
        viewHolder.setMax(totalCount)
        viewHolder.setCount(item.count)
        // An empty colorHex resets the holder to the default tint.
        if (item.colorHex.isNotEmpty()) viewHolder.setColor(Color.parseColor(item.colorHex)) else viewHolder.setColor(null)
    }

    fun replace(items: List<GroupsInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        totalCount = items.sumOf { it.count }
        notifyDataSetChanged()
    }

    fun setInflater(layoutInflater: LayoutInflater) {
        this.layoutInflater = layoutInflater
    }

    fun getLayoutInflater(): LayoutInflater {
        // Throws if read before setInflater or the first onCreateViewHolder.
        return this.layoutInflater
    }
}
