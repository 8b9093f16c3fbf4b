/*
 * Lists vendors in a RecyclerView, inflating one item layout per row and letting VendorViewHolder
 * fill it in. Callers replace all items through setItems and register one click callback. Each
 * bound row animates on tap and then calls that callback with its vendor. The layout inflater is
 * created lazily on the first onCreateViewHolder call and shared by all later rows.
 */
package app.vendor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemVendorBinding
import app.vendor.adapter.viewholder.VendorViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.Vendor

class VendorAdapter(private val items: MutableList<Vendor> = mutableListOf()) : RecyclerView.Adapter<VendorViewHolder>() {

    /**
     * When null, rows still animate on tap but report nothing.
     */
    private var onItemClickListener: ((Vendor) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: ((Vendor) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        val vendor = items[position]
        holder.bind(vendor)
        // Rebound each time so a recycled row passes its current vendor. The listener is looked up
        // when the tap happens.
        holder.itemView.addAnimationWhenTapWithAction {
            onItemClickListener?.invoke(vendor)
        }
    }

    lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder {
        // The inflater is taken from the first parent's context only.
        if (!this::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        return VendorViewHolder(ItemVendorBinding.inflate(layoutInflater, parent, false))
    }

    fun setItems(items: List<Vendor>) {
        this.items.clear()
        this.items.addAll(items)
        // Every row is rebound after the full replacement.
        notifyDataSetChanged()
    }
}
