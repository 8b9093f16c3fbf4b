/*
 * Converts network shop data into a ShopEntity. Every missing string becomes empty, so the entity
 * never holds null text. Tracking values are converted only when present.
 */
package home.shop

import tracking.toTrackingParams
import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.ShopData

fun ShopData.toEntity(): ShopEntity {
    // If response is null, all six strings become empty and both tracking fields become null.
    val entityTitle = response?.title.orEmpty()
    val entityDescription = response?.description.orEmpty()
    val entityBackgroundOriginal = response?.background?.original.orEmpty()
    val entityBackgroundRetina = response?.background?.retina.orEmpty()
    val entityButtonTitle = response?.button?.title.orEmpty()
    val entityButtonUrl = response?.button?.url.orEmpty()
    // Stays null when response, button or trackingParams is missing. Otherwise toTrackingParams
    // converts it.
    val entityButtonTracking = response?.button?.trackingParams?.toTrackingParams()

    // let skips the convert call when trackingParams is null, leaving cardShowTracking null.
    val entityCardTracking = response?.trackingParams?.let {
        it.convert(GoogleAnalyticsEvent::class)
    }

    return ShopEntity(
        title = entityTitle,
        description = entityDescription,
        backgroundOriginal = entityBackgroundOriginal,
        backgroundRetina = entityBackgroundRetina,
        buttonTitle = entityButtonTitle,
        buttonUrl = entityButtonUrl,
        buttonClickTracking = entityButtonTracking,
        cardShowTracking = entityCardTracking
    )
}
