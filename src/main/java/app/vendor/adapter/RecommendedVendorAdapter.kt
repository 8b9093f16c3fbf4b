/*
 * Lists recommended vendors in a RecyclerView. Each row is a RecommendedVendorView created in
 * code, so no layout inflation is needed, and is filled in by RecommendedVendorViewHolder. Callers
 * swap the whole list through setItems and set one callback; every bound row animates on tap and
 * then passes its vendor to that callback.
 */
package app.vendor.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.vendor.adapter.viewholder.RecommendedVendorViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.RecommendedVendor
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView

class RecommendedVendorAdapter(
    private val items: MutableList<RecommendedVendor> = mutableListOf()
) : RecyclerView.Adapter<RecommendedVendorViewHolder>() {

    /**
     * Only one listener is kept. Setting a new one replaces the old, and null turns clicks off.
     */
    private var onItemClickListener: ((RecommendedVendor) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: ((RecommendedVendor) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecommendedVendorViewHolder, position: Int) {
        val vendor = items[position]
        holder.bind(vendor)
        // Registered on each bind so a recycled view reports the vendor at its new position rather
        // than an old one.
        holder.itemView.addAnimationWhenTapWithAction {
            onItemClickListener?.invoke(vendor)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedVendorViewHolder {
        return RecommendedVendorViewHolder(RecommendedVendorView(parent.context))
    }

    fun setItems(items: List<RecommendedVendor>) {
        // The elements are copied, so the caller's list stays independent of the adapter.
        this.items.clear()
        this.items.addAll(items)
        // All rows are invalidated, since no finer change information is tracked.
        notifyDataSetChanged()
    }
}
