/*
 * A vendor search card. Categories and items are empty lists when the response lacks them, and the
 * show-tracking event is optional.
 */
package vendor.search

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class SearchedVendorEntity(
    val title: String,
    val actionUrl: String,
    val categories: List<SearchedVendorCategoryEntity>,
    val items: List<SearchedVendorItemEntity>,
    val cardShowTracking: GoogleAnalyticsEvent?
)
