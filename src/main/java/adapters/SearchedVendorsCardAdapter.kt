/*
 * Shows searched vendor items as recommended-vendor cards in a RecyclerView. Each row gets a new
 * RecommendedVendorView and is bound to the item at its position. A tap on the row goes to the
 * optional click listener, which is read when the tap happens, so it can be set or cleared at any
 * time.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import checklist.ui.RecommendedVendorViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView
import vendor.search.SearchedVendorItemEntity

data class SearchedVendorsCardAdapter(
    private val items: MutableList<SearchedVendorItemEntity> = mutableListOf()
) : RecyclerView.Adapter<RecommendedVendorViewHolder>() {

    private var onItemClickListener: ((SearchedVendorItemEntity) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedVendorViewHolder {
        return RecommendedVendorViewHolder(RecommendedVendorView(parent.context))
    }

    override fun onBindViewHolder(holder: RecommendedVendorViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The tap action is attached again on every bind, so a recycled view always reports the
        // item now at its position.
        holder.itemView.addAnimationWhenTapWithAction {
            onItemClickListener?.invoke(item)
        }
    }

    /**
     * The adapter is not notified here, so the caller has to trigger a notify call for the list to
     * redraw.
     */
    fun setItems(newItems: List<SearchedVendorItemEntity>) {
        items.clear()
        items.addAll(newItems)
    }

    fun setOnItemClickListener(onItemClickListener: ((SearchedVendorItemEntity) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }
}
