/*
 * Host screen for the vendor directory. It owns the loading, error and retry states, the title,
 * the filters and the footer. It also hands out its VendorsDirectoryView and opens links or vendor
 * pages.
 */
package providers

import android.app.Activity

interface ProvidersHostView {

    fun showLoading()

    fun hideLoading()

    fun showError(noInternet: Boolean, trackingInfo: String)

    fun showRetry()

    fun hideContent()

    fun getDirectoryView(): VendorsDirectoryView

    fun getActivity(): Activity?

    fun showVendorList()

    fun showNoVendors()

    fun refreshList()

    fun setTitle(title: String)

    fun openLink(url: String)

    fun refreshHost()

    fun showFilters()

    fun applyFilters(filters: Map<String, Any>, clearAll: Boolean)

    fun openUrl(url: String)

    fun showFooter()

    fun openVendorPage(url: String)
}
