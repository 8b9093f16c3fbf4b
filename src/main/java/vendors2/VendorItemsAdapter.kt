/*
 * Binds each vendor to the same vendorItem layout and passes the item and the shared
 * FiltersViewModel as binding variables.
 */
package vendors2

import androidx.lifecycle.LifecycleOwner
import binding.adapter.BindingAdapter
import filters.FiltersViewModel
import app.liveupdates.ActionList
import net.wellavik.data.network.models.vendors.ProvidersVendor
import app.ui.gesture.BR
import app.ui.gesture.LayoutIds

class VendorItemsAdapter(
    items: ActionList<ProvidersVendor>,
    private val owner: LifecycleOwner,
    private val viewModel: FiltersViewModel
) : BindingAdapter<BindingAdapter.ViewHolder>(items) {
    override fun getItemType(position: Int) = LayoutIds.vendorItem

    /**
     * Keyed by generated BR ids, so the layout has to declare item and viewModel variables.
     */
    override fun getBindings(position: Int): Map<Int, *> =
        mapOf(BR.item to items[position], BR.viewModel to viewModel)
}
