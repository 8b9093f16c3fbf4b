/*
 * Holds the content of one budget card: a title, background image sources, estimated and final
 * costs, an optional button, and tracking for button clicks and for the card being shown.
 */
package app.budget3

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class BudgetEntity(
    val title: String?,
    val backgroundOriginal: String,
    val backgroundRetina: String?,
    val estimatedCost: Cost?,
    val finalCost: Cost?,
    val buttonTitle: String?,
    val buttonUrl: String?,
    val buttonClickTracking: TrackingParams?,
    val cardShowTracking: GoogleAnalyticsEvent?) {
    /**
     * Each cost pairs a label with its value, and both may be null.
     */
    data class Cost(val title: String?, val value: String?)
}
