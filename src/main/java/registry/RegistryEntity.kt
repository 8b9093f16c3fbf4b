/*
 * Holds the texts, the link, two background image variants and the optional show-tracking event of
 * a registry card.
 */
package registry

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class RegistryEntity(
    val title: String,
    val subtitle: String,
    val buttonText: String,
    val url: String,
    val backgroundOriginal: String,
    val backgroundRetina: String,
    val cardShowTracking: GoogleAnalyticsEvent?
)
