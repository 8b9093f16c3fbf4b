/*
 * Represents a Banner model as one row of a FlexibleAdapter list. createViewHolder wraps the
 * inflated view in a BannerBinding, and bindViewHolder hands the banner and the URL click callback
 * to the holder. The layout resource is the holder's viewType.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import commons.databinding.BannerBinding
import guestlist.ui.viewholders.BannerViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner

class BannerItem(
private val banner: Banner,
private val onClick: (url: String) -> Unit
) : AbstractFlexibleItem<BannerViewHolder>() {

override fun bindViewHolder(
adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
holder: BannerViewHolder,
position: Int,
payloads: MutableList<Any>
) {
holder.bind(banner, onClick)
}

override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
BannerViewHolder(BannerBinding.bind(view), adapter)

override fun getLayoutRes() = BannerViewHolder.viewType

/**
 * The hash sums the hashes of the same two fields that equals compares. A fresh onClick lambda on
 * each rebuild therefore changes both the hash and equality.
 */
override fun hashCode() = banner.hashCode() + onClick.hashCode()

override fun equals(other: Any?): Boolean {
if (other is BannerItem) return banner == other.banner && onClick == other.onClick
return false
}
}
