/*
 * Lists MenuInfoItem rows in the same item_guest_stats layout as the guest list, but through
 * MenuViewHolder, which shows a fixed menu icon instead of a loaded one. Each row binds only its
 * title and count. replace swaps the list and rebinds every row, and the inflater is either
 * injected or taken once from the first parent.
 */
package guestlist.stats.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemGuestStatsBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.MenuInfoItem
import res.GuestSelectionLayouts

class MenuStatsAdapter(
    private val items: MutableList<MenuInfoItem> = mutableListOf()
) : RecyclerView.Adapter<MenuViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemGuestStatsBinding.bind(layoutInflater.inflate(GuestSelectionLayouts.item_guest_stats, parent, false))
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    /**
     * No icon is bound here, because MenuViewHolder sets it once when the holder is created.
     */
    private fun bindItem(viewHolder: MenuViewHolder, item: MenuInfoItem) {
        viewHolder.setTitle(item.title)
        viewHolder.setCount(item.count)
    }

    fun replace(items: List<MenuInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setInflater(layoutInflater: LayoutInflater) {
        this.layoutInflater = layoutInflater
    }

    fun getLayoutInflater(): LayoutInflater {
        // Throws if read before an inflater was set or created.
        return this.layoutInflater
    }
}
