/*
 * Tools stats card model: its items plus an optional event from tracking show parameters.
 */
package app.tools.stats

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class ToolsStatsEntity(
    val items: List<ToolsStatsItemEntity>,
    val cardShowTracking: GoogleAnalyticsEvent?
)
