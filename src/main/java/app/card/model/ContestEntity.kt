/*
 * Immutable contest card model: display texts, a link, two background image variants and an
 * optional show-tracking event.
 */
package app.card.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class ContestEntity(
    val title: String,
    val highlighted: String,
    val description: String,
    val buttonText: String,
    val url: String,
    val backgroundOriginal: String,
    val backgroundRetina: String,
    val cardShowTracking: GoogleAnalyticsEvent?
)
