/*
 * Binds one guest stats row: the count is formatted through the guest_count plural resource, and
 * the icon is loaded from its URL through the loadUrl extension.
 */
package guestlist.stats.ui

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.loadUrl
import databinding.ItemGuestStatsBinding
import res.GuestSelectionPlurals

class GuestStatsViewHolder(
    private val binding: ItemGuestStatsBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private var count: Int? = null
    private var iconUrl: String? = null

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setCount(count: Int?) {
        this.count = count
        // The count is both the plural quantity and the format argument, so 1 and 3 each pick
        // their own plural form with the number filled in; a null count shows empty text.
        binding.tvCount.text = count?.let {
            itemView.context.resources.getQuantityString(GuestSelectionPlurals.guest_count, it, it)
        } ?: ""
    }

    fun setIconUrl(iconUrl: String?) {
        this.iconUrl = iconUrl
        // A null URL loads nothing and leaves the view's current image in place.
        iconUrl?.let {
            binding.ivIcon.loadUrl(it)
        }
    }
}
