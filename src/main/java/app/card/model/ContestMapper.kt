/*
 * Flattens a nested contest network response into the flat ContestEntity. Each field is read
 * through safe calls, so a missing level at any depth yields a default instead of failing.
 */
package app.card.model

import com.bravatec.android.lib.base.extensions.convert

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.ContestData

fun ContestData.toEntity(): ContestEntity {
    // A null response gives empty strings for all seven text fields and a null tracking event.
    val contestTitle = response?.title ?: ""
    val contestHighlight = response?.highlighted ?: ""
    val contestDescription = response?.description ?: ""
    val contestButtonText = response?.button?.title ?: ""
    val contestButtonUrl = response?.button?.url ?: ""
    val contestBackgroundImage = response?.background?.original ?: ""
    val contestBackgroundImageRetina = response?.background?.retina ?: ""
    // Null when response, trackingParams or show is null; otherwise show is converted to a
    // GoogleAnalyticsEvent.
    val googleAnalyticsEvent: GoogleAnalyticsEvent? =
        response?.trackingParams?.show?.let { show ->
            show.convert(GoogleAnalyticsEvent::class)
        }

    return ContestEntity(
        title = contestTitle,
        highlighted = contestHighlight,
        description = contestDescription,
        buttonText = contestButtonText,
        url = contestButtonUrl,
        backgroundOriginal = contestBackgroundImage,
        backgroundRetina = contestBackgroundImageRetina,
        cardShowTracking = googleAnalyticsEvent
    )
}
