package net.wellavik.planner.features.vendor_search.models

/**
 * The vendor category that a vendor search looks in: its id and name, and for a category of the
 * checklist also its icon and the url of its vendor directory.
 */
data class VendorSearchCategory(
    val id: Int,
    val name: String,
    val iconName: String? = null,
    val url: String? = null
) : java.io.Serializable
