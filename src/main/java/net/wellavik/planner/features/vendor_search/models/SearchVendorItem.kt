package net.wellavik.planner.features.vendor_search.models

/**
 * A vendor found by name, converted from SearchVendorItemEntity. An item with every field empty
 * stands for the "not in the list" row.
 */
data class SearchVendorItem(
    val companyId: String,
    val name: String,
    val location: String
)
