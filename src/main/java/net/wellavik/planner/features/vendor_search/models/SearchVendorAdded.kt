package net.wellavik.planner.features.vendor_search.models

/**
 * The answer to adding a vendor: the url to open next, empty for none.
 */
data class SearchVendorAdded(
    val url: String = ""
)
