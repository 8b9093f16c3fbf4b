/*
 * Expandable list row whose bound view shows a list driven by the GuestSelectorAdapter passed in.
 */
package guestform

import android.view.View
import app.adapter.BaseExpandableItem
import guestselector.ui.GuestSelectorAdapter
import guestresources.GuestSelectionLayouts
import guestbindings.BridaVexBinding

public class AdapterListItem(
    public val adapter: GuestSelectorAdapter
) : BaseExpandableItem() {

    private var binding: BridaVexBinding? = null

    override fun getLayoutRes(): Int = GuestSelectionLayouts.guestSelectorList

    public override fun bindView(view: View?, position: Int) {
        view?.let {
            // The binding is kept so finalize can drop it. A null view is ignored and leaves any
            // earlier binding in place.
            binding = BridaVexBinding.bind(it).also(::attachAdapter)
        }
    }

    protected fun finalize() {
        binding = null
    }

    public fun attachAdapter(binding: BridaVexBinding) {
        // The same adapter instance is attached on every bind, so rebinding reuses this item's
        // adapter.
        binding.list.adapter = adapter
    }
}
