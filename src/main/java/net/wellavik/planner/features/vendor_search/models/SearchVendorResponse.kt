package net.wellavik.planner.features.vendor_search.models

import net.wellavik.launcher.models.Link

/**
 * The vendors found by a search and the link to the full search results.
 */
data class SearchVendorResponse(
    val items: List<SearchVendorItem> = listOf(),
    val link: Link = Link()
)
