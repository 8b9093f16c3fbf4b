/*
 * Fills a shared banner view from a Banner model and passes the button URL to an optional callback
 * when the banner is clicked; the companion's viewType is the layout id this row is matched by.
 */
package guestlist.ui.viewholders

import commons.databinding.BannerBinding
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import guestlist.resources.GuestSelectionLayouts
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner

class BannerViewHolder(
    private val binding: BannerBinding,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(binding.root, adapter) {
    fun bind(banner: Banner, onClick: ((String) -> Unit)?) {
        with(binding.banner) {
            title = banner.title
            description = banner.subtitle
            imageUrl = banner.imageUrl
            buttonText = banner.button.title
            buttonUrl = banner.button.url
            // The URL is read from the banner view when the click happens; if that URL or onClick
            // is null, the click does nothing.
            bannerClicked = {
                buttonUrl?.let { onClick?.invoke(it) }
            }
        }

    }

    companion object {
        val viewType: Int = GuestSelectionLayouts.banner
    }
}
