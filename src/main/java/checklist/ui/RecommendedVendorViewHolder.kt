/*
 * Fills a RecommendedVendorView from a searched vendor item; if the view is any other type,
 * nothing is set. The label is shown as match text when the item is a match, and as the location
 * otherwise.
 */
package checklist.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView
import vendor.search.SearchedVendorItemEntity

class RecommendedVendorViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {

    fun bind(item: SearchedVendorItemEntity) {
        val recommendedVendor = itemView as? RecommendedVendorView
        recommendedVendor?.apply {
            favourite = item.saved
            match = item.label.takeIf { item.isMatch }
            imageUrl = item.imageUrl
            title = item.title
            counter = item.numReviews
            location = item.label.takeUnless { item.isMatch }
            // A negative rating counts as absent; otherwise it is divided by 100, so 450 becomes
            // 4.5.
            rating = item.rating.takeIf { it >= 0 }?.let { it / 100f }
        }
    }
}
