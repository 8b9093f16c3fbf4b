/*
 * Holds a share-real-wedding card's texts, background URLs, button and an optional show-tracking
 * event.
 */
package realwedding

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class ShareRealWeddingEntity(
    val title: String,
    val description: String,
    val backgroundOriginal: String,
    val backgroundRetina: String,
    val buttonText: String,
    val buttonUrl: String,
    val cardShowTracking: GoogleAnalyticsEvent?
)
