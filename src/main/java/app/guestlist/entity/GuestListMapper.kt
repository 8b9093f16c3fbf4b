/*
 * Maps the network guest list response into a GuestListEntity. A missing text becomes an empty
 * string, a missing item list becomes an empty list and a missing count becomes zero. It also
 * offers a lookup of an item by its type.
 */
package app.guestlist.entity

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.GuestListItem
import net.wellavik.data.network.models.homescreen.GuestListResponse
import tracking.toTrackingParams

fun GuestListResponse.toGuestListEntity() =
    GuestListEntity(
        title = title.orEmpty(),
        description = description.orEmpty(),
        items = items?.map { it.toGuestListItemEntity() }
            ?: ArrayList(),
        originalImageUrl = background?.original.orEmpty(),
        retinaImageUrl = background?.retina.orEmpty(),
        linkTitle = link.title.orEmpty(),
        linkUrl = link.url.orEmpty(),
        linkClickTracking = link.trackingParams?.toTrackingParams(),
        cardShowTracking = trackingParams?.show?.convert(GoogleAnalyticsEvent::class),
    )

private fun GuestListItem.toGuestListItemEntity() =
    GuestListItemEntity(
        title = title.orEmpty(),
        counter = num ?: 0,
        type = type.orEmpty(),
    )

/**
 * Compares each item's type with type.value and returns the first match, or null if none matches;
 * later items with the same type are ignored.
 */
fun GuestListEntity.findItemByType(type: GuestListType) = items
    .firstOrNull { it.type == type.value }
