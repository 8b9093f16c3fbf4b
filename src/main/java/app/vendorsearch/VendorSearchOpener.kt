package app.vendorsearch

import androidx.fragment.app.FragmentManager
import app.ids.VendorSearchDialog
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import resources.StringResources

/**
 * Opens the vendor search for this category (the search tasks dialog calls it once a task with a
 * vendor category is done): [onSearchClicked] gets the category's directory link that the search
 * hands on, [onLinkSelected] the vendor added through it. [apiBaseUrl] is the callers' API base
 * URL, which this copy's dialog no longer takes (its view model reads the API itself);
 * [onVendorAdded] gets the URL of a vendor added to the category (the task detail reloads then).
 */
@Suppress("UNUSED_PARAMETER")
fun VendorSearchCategory.showVendorSearch(
    fragmentManager: FragmentManager,
    apiBaseUrl: String,
    onSearchClicked: (String) -> Unit,
    onLinkSelected: (String, String) -> Unit,
    onVendorAdded: ((String) -> Unit)? = null,
) {
    VendorSearchDialog.create(
        vendorSearchCategory = this,
        titleRes = StringResources.vendorSearchTitle,
        headerRes = StringResources.vendorSearchBarTitle,
        notFoundRes = StringResources.vendorSearchBarDescription,
        notFoundButtonRes = StringResources.vendorSearchByNameTitle,
        searchClickedCallback = onSearchClicked,
        addVendorSuccessCallback = onVendorAdded,
        addNewVendorCallback = onLinkSelected,
    ).show(fragmentManager, VendorSearchDialog::class.java.simpleName)
}
