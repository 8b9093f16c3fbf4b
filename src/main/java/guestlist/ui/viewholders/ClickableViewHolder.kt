/*
 * Binds a call-to-action row: tapping the whole root view runs an optional callback through the
 * library's safe click listener, and the companion's viewType is the layout id this row is matched
 * by.
 */
package guestlist.ui.viewholders

import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import guestlist.databinding.CallToActionBinding
import guestlist.resources.GuestSelectionLayouts

class ClickableViewHolder(
    private val binding: CallToActionBinding,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(binding.root, adapter) {
    fun bind(onClick: (() -> Unit)?) {
        // A null onClick still installs a listener, so the tap is simply ignored.
        binding.root.setSafeOnClickListener {
            onClick?.invoke()
        }
    }

    companion object {
        val viewType: Int = GuestSelectionLayouts.callToAction
    }
}
