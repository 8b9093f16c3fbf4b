/*
 * Converts ShareRealWeddingData into ShareRealWeddingEntity. Any missing response, nested object
 * or text becomes an empty string, so every String field is non-null.
 */
package realwedding

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.ShareRealWeddingData

object ShareRealWeddingMapper {
    /**
     * Lets Java callers use ShareRealWeddingMapper.toEntity without going through INSTANCE.
     */
    @JvmStatic
    fun toEntity(data: ShareRealWeddingData) =
        ShareRealWeddingEntity(
            title = data.response?.title.orEmpty(),
            description = data.response?.description.orEmpty(),
            backgroundOriginal = data.response?.background?.original.orEmpty(),
            backgroundRetina = data.response?.background?.retina.orEmpty(),
            buttonText = data.response?.button?.title.orEmpty(),
            buttonUrl = data.response?.button?.url.orEmpty(),
            cardShowTracking = data.response?.trackingParams?.show?.let {
                // cardShowTracking stays null when the response, trackingParams or show is
                // missing; otherwise show is converted to a GoogleAnalyticsEvent.
                it.convert(GoogleAnalyticsEvent::class)
            }
        )
}
