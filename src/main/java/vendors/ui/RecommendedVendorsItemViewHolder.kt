/*
 * Holder that fills in a RecommendedVendorView from a vendor item. If the view is of any other
 * type, it is left unchanged.
 */
package vendors.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.vendor2.RecommendedVendorItemEntity
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView

data class RecommendedVendorsItemViewHolder(
    val view: View,
) : RecyclerView.ViewHolder(view) {

    fun bindVendor(vendor: RecommendedVendorItemEntity) {
        itemView.let {
            val item = it as? RecommendedVendorView
            item?.run {
                favourite = vendor.saved
                // The label appears in exactly one place: as the match text when isMatch is true,
                // otherwise as the location.
                match = if (vendor.isMatch) vendor.label else null
                imageUrl = vendor.imageUrl
                title = vendor.title
                counter = vendor.numReviews
                location = if (vendor.isMatch) null else vendor.label
                // A negative rating becomes null. Otherwise the rating is divided by 100, so 450
                // becomes 4.5.
                rating = vendor.rating.takeIf { it >= 0 }?.let { it.toFloat() / 100 }
            }
        }
    }
}
