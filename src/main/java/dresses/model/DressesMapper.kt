/*
 * Converts nullable network dresses data into entities, turning missing strings into empty ones
 * and missing counts or lists into defaults.
 */
package dresses.model

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.DressesData
import net.wellavik.data.network.models.homescreen.DressesItemData

/**
 * Items built here always get isEmpty false; a null id, url or img becomes an empty string.
 */
fun DressesItemData.toEntity() = DressItemEntity(
    id = id.orEmpty(),
    url = url.orEmpty(),
    imageUrl = img.orEmpty(),
    isEmpty = false
)

/**
 * A null response gives empty strings, count 0, an empty item list and null tracking; show is
 * converted to a GoogleAnalyticsEvent only when present.
 */
fun DressesData.toEntity() = DressesEntity(
    title = response?.title.orEmpty(),
    numOfFavoriteDresses = response?.num?.toInt() ?: 0,
    dressesLinkText = response?.link?.title.orEmpty(),
    dressesLink = response?.link?.url.orEmpty(),
    dressItems = response?.dresses?.map { it.toEntity() } ?: ArrayList(),
    buttonTitle = response?.button?.text.orEmpty(),
    buttonLink = response?.button?.url.orEmpty(),
    addLinkTitle = response?.addLink?.title.orEmpty(),
    addLinkUrl = response?.addLink?.url.orEmpty(),
    cardShowTracking = response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
)
