/*
 * Feeds a flat list of vendors to VendorViewHolder rows, and adds a single non-clickable
 * placeholder row carrying noCoincidencesText when the list starts empty.
 */
package filters.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter
import resources.LayoutIds

class VendorAdapter(
    val presenter: FiltersPresenter,
    val vendors: MutableList<Provider.Vendor>,
    reset: Boolean,
    val noCoincidencesText: String
) : RecyclerView.Adapter<VendorViewHolder>() {

    init {
        when {
            // With reset true an empty list stays empty and the adapter shows zero rows; otherwise
            // exactly one placeholder row appears.
            vendors.isNullOrEmpty() -> {
                if (!reset)
                    addNoCoincidencesItem()
            }
        }
    }

    override fun getItemCount(): Int = vendors.size

    fun addNoCoincidencesItem() {
        val emptyVendorPojo: Provider.Vendor = Provider.Vendor().apply {
            clickable = false
            companyName = noCoincidencesText
        }

        // Inserts into the list passed in, so the caller's list gains the placeholder too.
        vendors.add(0, emptyVendorPojo)
    }

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        holder.bind(vendor = vendors[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder =
        VendorViewHolder(
            presenter,
            LayoutInflater.from(parent.context).inflate(LayoutIds.vendor, parent, false)
        )

}
