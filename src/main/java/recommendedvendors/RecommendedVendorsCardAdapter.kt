/*
 * Shows a list of recommended vendors in a RecyclerView and reports which one the user tapped.
 * Each holder wraps a RecommendedVendorView built in code from the parent's context. Binding
 * attaches a tap animation whose action passes the bound item to the click listener, if one is
 * set.
 */
package recommendedvendors

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView
import app.vendor2.RecommendedVendorItemEntity
import vendors.ui.RecommendedVendorsItemViewHolder as RecommendedVendorViewHolder

class RecommendedVendorsCardAdapter(
    private val items: MutableList<RecommendedVendorItemEntity> = mutableListOf()
) : RecyclerView.Adapter<RecommendedVendorViewHolder>() {

    private var itemClickListener: ((RecommendedVendorItemEntity) -> Unit)? = null

    fun setItemClickListener(listener: ((RecommendedVendorItemEntity) -> Unit)?) {
        this.itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Copies the new items into the owned list without notifying the RecyclerView, so the caller
     * must do that.
     */
    fun replaceItems(items: List<RecommendedVendorItemEntity>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun onBindViewHolder(holder: RecommendedVendorViewHolder, position: Int) {
        val item = items[position]
        holder.bindVendor(item)
        // The action captures the item bound at this time, so a recycled holder reports its newest
        // item.
        holder.itemView.addAnimationWhenTapWithAction {
            notifyItemClicked(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecommendedVendorViewHolder {
        return RecommendedVendorViewHolder(
            RecommendedVendorView(
                parent.context
            )
        )
    }

    private fun notifyItemClicked(model: RecommendedVendorItemEntity) {
        itemClickListener?.invoke(model)
    }

    override fun toString(): String {
        return "RecommendedVendorsCardAdapter(items=$items)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendedVendorsCardAdapter) return false

        if (items != other.items) return false

        return true
    }

    /**
     * Derived from the mutable list, so the hash changes whenever the items are replaced.
     */
    override fun hashCode(): Int {
        return items.hashCode()
    }
}
