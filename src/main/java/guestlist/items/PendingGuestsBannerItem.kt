/*
 * Represents a pending-guests banner as a list row. The holder binds over a
 * PendingGuestsBannerBinding and receives the banner model together with an optional click
 * callback. Equality and the hash combine the banner with the callback, so a new callback instance
 * yields a different item.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import guestlist.databinding.PendingGuestsBannerBinding
import guestlist.ui.viewholders.PendingGuestsViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner

class PendingGuestsBannerItem(
private val banner: PendingGuestsBanner,
val onClick: (() -> Unit)?
) : AbstractFlexibleItem<PendingGuestsViewHolder>() {

override fun bindViewHolder(
adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
holder: PendingGuestsViewHolder,
position: Int,
payloads: MutableList<Any>
) {
// A null callback is passed through as is.
holder.bind(banner, onClick)
}

override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
PendingGuestsViewHolder(PendingGuestsBannerBinding.bind(view), adapter)

override fun getLayoutRes() = PendingGuestsViewHolder.viewType

/**
 * A null callback adds 0, so the hash then equals the banner's own hash.
 */
override fun hashCode() = banner.hashCode() + (onClick?.hashCode() ?: 0)

override fun equals(other: Any?): Boolean {
// Items match only when both the banner and the callback match. Two items with null callbacks
// differ only by banner.
if (other is PendingGuestsBannerItem) return banner == other.banner && onClick == other.onClick
return false
}
}
