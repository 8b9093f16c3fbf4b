/*
 * Expandable list row showing one titled action. Binding the view sets the title and routes clicks
 * to the supplied onClick.
 */
package guestform

import android.view.View
import app.adapter.BaseExpandableItem
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import guestresources.GuestSelectionLayouts
import guestbindings.RemoveOrUnlinkGuestBinding

/**
 * As a data class, equality and hashing use title and onClick, and a lambda compares by reference.
 */
public data class RemoveOrUnlinkGuestItem(
    public val title: String,
    public val onClick: () -> Unit
) : BaseExpandableItem() {

    private var binding: RemoveOrUnlinkGuestBinding? = null

    override fun getLayoutRes(): Int = GuestSelectionLayouts.removeOrUnlinkGuest

    public override fun bindView(view: View?, position: Int) {
        view?.let {
            // A null view is skipped, keeping any earlier binding.
            binding = RemoveOrUnlinkGuestBinding.bind(it).also(::bindTitle)
        }
    }

    protected fun finalize() {
        binding = null
    }

    public fun bindTitle(binding: RemoveOrUnlinkGuestBinding) {
        binding.titleView.run {
            text = title
            // Each bind sets the listener again, so the view always calls this item's onClick.
            setSafeOnClickListener { onClick() }
        }
    }
}
