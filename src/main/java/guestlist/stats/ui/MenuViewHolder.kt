/*
 * Binds one menu row in the guest stats layout. The menu icon is set once when the holder is
 * built, and the count is shown through the guest_count plural resource.
 */
package guestlist.stats.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemGuestStatsBinding
import res.GuestSelectionDrawables
import res.GuestSelectionPlurals

class MenuViewHolder(
    private val binding: ItemGuestStatsBinding
) : RecyclerView.ViewHolder(binding.root) {

    private var count: Int? = null

    init {
        binding.ivIcon.setImageResource(GuestSelectionDrawables.ic_menu)
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setCount(count: Int?) {
        this.count = count
        // A null count shows empty text; otherwise the count picks the plural form and fills in
        // the number.
        binding.tvCount.text = count?.let {
            itemView.context.resources.getQuantityString(GuestSelectionPlurals.guest_count, it, it)
        } ?: ""
    }
}
