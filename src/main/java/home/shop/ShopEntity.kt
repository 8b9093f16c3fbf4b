/*
 * Holds the texts, two background image variants and the button target for a shop card, with both
 * tracking fields nullable while every string field is non-null.
 */
package home.shop

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class ShopEntity(
    val title: String,
    val description: String,
    val backgroundOriginal: String,
    val backgroundRetina: String,
    val buttonTitle: String,
    val buttonUrl: String,
    val buttonClickTracking: TrackingParams?,
    val cardShowTracking: GoogleAnalyticsEvent?
)
