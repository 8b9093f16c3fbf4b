/*
 * Shows a list of GenderInfoItem rows as titled progress bars. Each bar's maximum is the sum of
 * all item counts, so every bar shows that item's share of the total. replace swaps in new data
 * and recomputes the total before rebinding every row. onCreateViewHolder inflates
 * item_gender_stats with an inflater that was either injected or cached from the first parent.
 */
package guestlist.stats.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemGenderStatsBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GenderInfoItem
import res.GuestSelectionLayouts

class GenderStatsAdapter(
    private val items: MutableList<GenderInfoItem> = mutableListOf()
) : RecyclerView.Adapter<GenderViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater
    /**
     * Sum of counts from the last replace call, and zero until then; every row uses it as its bar
     * maximum.
     */
    private var totalCount: Int = 0

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenderViewHolder {
        // An inflater given through setInflater is kept; otherwise one is taken from the first
        // parent's context and reused for later rows.
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemGenderStatsBinding.bind(layoutInflater.inflate(GuestSelectionLayouts.item_gender_stats, parent, false))
        return GenderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GenderViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    private fun bindItem(viewHolder: GenderViewHolder, item: GenderInfoItem) {
        viewHolder.setTitle(item.title)
        // The maximum is set before the count so the progress is checked against this total, not a
        // smaller one left from an earlier bind; e.g. counts 3, 5 and 2 give a maximum of 10, and
        // the bar for 5 is half full.
        viewHolder.setMax(totalCount)
        viewHolder.setCount(item.count)
        viewHolder.setColor(Color.parseColor(item.colorHex))
    }

    fun replace(items: List<GenderInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        totalCount = items.sumOf { it.count }
        // Every row must rebind, because a new total changes each bar's maximum and not only the
        // changed items.
        notifyDataSetChanged()
    }

    fun setInflater(layoutInflater: LayoutInflater) {
        this.layoutInflater = layoutInflater
    }

    fun getLayoutInflater(): LayoutInflater {
        // Throws UninitializedPropertyAccessException if called before setInflater or the first
        // onCreateViewHolder.
        return this.layoutInflater
    }
}
