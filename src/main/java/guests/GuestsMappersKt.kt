/*
 * Maps network guests data into the card entities. Every missing text or URL becomes an empty
 * string, so only the two tracking fields can be null.
 */
package guests

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.GuestsData
import net.wellavik.data.network.models.homescreen.GuestsItemData
import tracking.TrackingParamsMapper

/**
 * A null response still gives an entity: all strings are empty, the item list is empty, and both
 * tracking fields are null.
 */
fun GuestsData.toEntity(): GuestsAppEntity {
    return GuestsAppEntity(
        title = response?.title.orEmpty(),
        boldDescription = response?.boldDescription.orEmpty(),
        description = response?.description.orEmpty(),
        originalImageUrl = response?.background?.original.orEmpty(),
        retinaImageUrl = response?.background?.retina.orEmpty(),
        linkTitle = response?.link?.title.orEmpty(),
        linkUrl = response?.link?.url.orEmpty(),
        linkClickTracking = response?.link?.trackingParams?.let { TrackingParamsMapper.toTrackingParams(it) },
        items = response?.items?.map { item -> item.toItemEntity() }.orEmpty(),
        cardShowTracking = response?.trackingParams?.show
            ?.convert(GoogleAnalyticsEvent::class)
    )
}

/**
 * Runs on each response item, and a missing url or appLink becomes an empty string.
 */
fun GuestsItemData.toItemEntity(): GuestsAppItemEntity {
    return GuestsAppItemEntity(
        url = url.orEmpty(),
        appLink = appLink.orEmpty()
    )
}
