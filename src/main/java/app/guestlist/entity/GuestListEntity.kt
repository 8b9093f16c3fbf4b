/*
 * Display model for the guest list card: its texts, counted items, background image URLs, a link,
 * and the tracking for link clicks and card display.
 */
package app.guestlist.entity

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class GuestListEntity(
    val title: String,
    val description: String,
    val items: List<GuestListItemEntity>,
    val originalImageUrl: String,
    val retinaImageUrl: String,
    val linkTitle: String,
    val linkUrl: String,
    val linkClickTracking: TrackingParams?,
    val cardShowTracking: GoogleAnalyticsEvent?,
)
