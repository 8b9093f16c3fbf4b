/*
 * Turns RegistryData from the network into a RegistryEntity for display.
 */
package registry

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.RegistryData

/**
 * Any null along the response, link or background path becomes an empty string, so only
 * cardShowTracking can end up null.
 */
fun RegistryData.toEntity(): RegistryEntity {
    return RegistryEntity(
        title = this.response?.title.orEmpty(),
        subtitle = this.response?.description.orEmpty(),
        buttonText = this.response?.link?.title.orEmpty(),
        url = this.response?.link?.url.orEmpty(),
        backgroundOriginal = this.response?.background?.original.orEmpty(),
        backgroundRetina = this.response?.background?.retina.orEmpty(),
        cardShowTracking = this.response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
    )
}
