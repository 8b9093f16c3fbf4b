/*
 * Row for one vendor: clickable vendors show logo, company name and town and forward taps to the
 * presenter, while any other vendor, such as the adapter's placeholder, shows only the
 * empty-message view. Views are looked up once at construction, and every later call goes through
 * safe calls, so a missing view is simply skipped.
 */
package filters.ui

import android.util.Patterns
import android.view.View
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.visible
import net.wellavik.launcher.presentation.core.view.WWImageView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import resources.ViewIds

class VendorViewHolder(val presenter: FiltersPresenter, val rootView: View) :
    ChildViewHolder(rootView) {

    var logoView: WWImageView? = null
    var nameView: TextView? = null
    var townView: TextView? = null
    var emptyMessageView: TextView? = null

    init {
        bindViews()
    }

    private fun bindViews() {
        logoView = itemView.findViewById(ViewIds.vendorLogo)
        nameView = itemView.findViewById(ViewIds.vendorName)
        townView = itemView.findViewById(ViewIds.vendorTown)
        emptyMessageView = itemView.findViewById(ViewIds.vendorEmptyMessage)
    }

    fun setClickListener(vendor: Provider.Vendor) {
        rootView.setOnClickListener {
            presenter.selectVendor(vendor)
        }
    }

    fun bind(vendor: Provider.Vendor) {
        when {
            // Only an explicit true counts; null or false takes the empty branch.
            vendor.clickable == true -> {
                setClickListener(vendor)
                // Details are made visible before loadLogo runs, so loadLogo can still hide the
                // logo afterwards when the URL is unusable.
                showVendorDetails()
                loadLogo(vendor.logo)
                setName(vendor.companyName)
                setTown(vendor.townName)
            }
            else -> {
                // Clears any listener left from a vendor this recycled row showed before, so the
                // placeholder ignores taps.
                rootView.setOnClickListener(null)
                showEmptyMessage()
            }
        }
    }

    fun loadLogo(logoUrl: String?) {
        // Loads only when the whole string matches Patterns.WEB_URL. Null or other text hides
        // the logo.
        if (logoUrl != null && Patterns.WEB_URL.matcher(logoUrl).matches()) {
            logoView?.loadImage(logoUrl)
        } else {
            logoView?.invisible()
        }
    }

    fun setName(name: String?) {
        nameView?.text = name
    }

    fun setTown(town: String?) {
        townView?.text = town
    }

    fun showVendorDetails() {
        logoView?.visible()
        nameView?.visible()
        townView?.visible()
        emptyMessageView?.invisible()
    }

    fun showEmptyMessage() {
        logoView?.invisible()
        nameView?.invisible()
        townView?.invisible()
        emptyMessageView?.visible()
    }
}
