/*
 * Binds the pending guests banner. It shows the model's pending count and title, and tapping the
 * whole root view runs an optional callback. The companion provides the layout id used as the view
 * type.
 */
package guestlist.ui.viewholders

import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import guestlist.databinding.PendingGuestsBannerBinding
import guestlist.resources.GuestSelectionLayouts
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner

class PendingGuestsViewHolder(
    private val binding: PendingGuestsBannerBinding,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(binding.root, adapter) {
    fun bind(banner: PendingGuestsBanner, onClick: (() -> Unit)?) {
        with(binding) {
            // The count is shown as its plain toString form, with no number formatting.
            pendingCount.text = banner.pendingNumber.toString()
            title.text = banner.title
            root.setSafeOnClickListener {
                onClick?.invoke()
            }
        }
    }

    companion object {
        val viewType: Int = GuestSelectionLayouts.pendingGuestsBanner
    }
}
