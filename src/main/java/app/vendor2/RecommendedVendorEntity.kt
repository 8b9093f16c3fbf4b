/*
 * Describes a recommended-vendors card: its title, action link, category list, vendor item list
 * and optional tracking for when the card is shown.
 */
package app.vendor2

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class RecommendedVendorEntity(
    val title: String,
    val actionUrl: String,
    val categories: List<RecommendedVendorCategoryEntity>,
    val items: List<RecommendedVendorItemEntity>,
    val cardShowTracking: GoogleAnalyticsEvent?
)
