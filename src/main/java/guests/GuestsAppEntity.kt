/*
 * Holds the finished guests card: its texts, two background image URLs, one link, its items, and
 * optional tracking for link clicks and card display.
 */
package guests

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import tracking.TrackingParamsData

data class GuestsAppEntity(
    val title: String,
    val boldDescription: String,
    val description: String,
    val originalImageUrl: String,
    val retinaImageUrl: String,
    val linkTitle: String,
    val linkUrl: String,
    val items: List<GuestsAppItemEntity>,
    val linkClickTracking: TrackingParamsData?,
    val cardShowTracking: GoogleAnalyticsEvent?
)
