/*
 * The defaults of empty strings, an empty list and no tracking event describe an empty deals card.
 */
package app.deals

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class DealsEntity(
    val title: String = "",
    val subtitle: String = "",
    val linkUrl: String = "",
    val linkText: String = "",
    val items: List<DealItemEntity> = ArrayList(),
    val cardShowTracking: GoogleAnalyticsEvent? = null,
)
