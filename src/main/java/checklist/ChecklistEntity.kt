/*
 * Holds the display data for one checklist card: header link, task counts, button, items and an
 * optional show-tracking event.
 */
package checklist

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class ChecklistEntity(
    val actionText: String,
    val actionUrl: String,
    val numTotalTasks: Int,
    val numCompletedTasks: Int,
    val buttonText: String,
    var buttonUrl: String,
    val items: List<ChecklistItemEntity>,
    val cardShowTracking: GoogleAnalyticsEvent?
)
