package app.vendorsearch.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.vendorsearch.databinding.VendorSearchItemBinding
import app.vendorsearch.databinding.VendorSearchNotFoundBinding
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem

/**
 * The vendors a name search found (app.ids.VendorSearchDialog): one row per vendor, and for the
 * item with every field empty that the view model appends, the "not in the list" row with its
 * button. The rows are read from the view model's LiveData when bound.
 */
class VendorSearchAdapter(
    private val notFoundText: String,
    private val notFoundButtonText: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: LiveData<List<SearchVendorItem>>? = null
    private var onVendorClick: ((SearchVendorItem) -> Unit)? = null
    private var onNewVendorClick: (() -> Unit)? = null

    fun setItems(items: LiveData<List<SearchVendorItem>>) {
        this.items = items
    }

    fun setOnVendorClickListener(listener: (SearchVendorItem) -> Unit) {
        onVendorClick = listener
    }

    fun setOnNewVendorClickListener(listener: () -> Unit) {
        onNewVendorClick = listener
    }

    private fun item(position: Int) = items?.value.orEmpty()[position]

    override fun getItemCount(): Int = items?.value.orEmpty().size

    override fun getItemViewType(position: Int): Int =
        if (item(position).companyId.isEmpty()) NOT_FOUND else VENDOR

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == NOT_FOUND) {
            NotFoundHolder(VendorSearchNotFoundBinding.inflate(inflater, parent, false))
        } else {
            VendorHolder(VendorSearchItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VendorHolder -> holder.bind(item(position))
            is NotFoundHolder -> holder.bind()
        }
    }

    private inner class VendorHolder(val binding: VendorSearchItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(vendor: SearchVendorItem) {
            binding.vendorName.text = vendor.name
            binding.vendorLocation.text = vendor.location
            binding.root.setOnClickListener { onVendorClick?.invoke(vendor) }
        }
    }

    private inner class NotFoundHolder(val binding: VendorSearchNotFoundBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.notFoundText.text = notFoundText
            binding.notFoundButton.text = notFoundButtonText
            binding.notFoundButton.setOnClickListener { onNewVendorClick?.invoke() }
        }
    }

    private companion object {
        const val VENDOR = 0
        const val NOT_FOUND = 1
    }
}
