/*
 * Maps network website models to domain entities, replacing missing strings with empty ones and
 * matching layout against the horizontal layout value. WebsitesData maps its whole response, with
 * each item going through WebsitesDataItem.toEntity and each link through LinkData.toEntity.
 */
package website

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.LayoutType
import net.wellavik.data.network.models.homescreen.LinkData
import net.wellavik.data.network.models.homescreen.WebsitesData
import net.wellavik.data.network.models.homescreen.WebsitesDataItem
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getMap
import tracking.TrackingParamsMapper

fun WebsitesDataItem.toEntity(): WebsiteItemEntity {
    // A link object is always built, even when the item has none, so link is never null here; a
    // missing link gives an empty title and url and null tracking parameters.
    return WebsiteItemEntity(
        name = name.orEmpty(),
        isHorizontal = layout == LayoutType.HORIZONTAL.value,
        thumbDesktop = thumbDesktop.orEmpty(),
        thumbMobile = thumbMobile.orEmpty(),
        link = WebsiteItemEntity.WebsiteItemLink(
            title = link?.title.orEmpty(),
            url = link?.url.orEmpty(),
            trackingParams = link?.trackingParams?.let(TrackingParamsMapper::toTrackingParams)?.getMap()
        )
    )
}

fun LinkData.toEntity(): WebsiteEntity.WebsiteLinkEntity {
    return WebsiteEntity.WebsiteLinkEntity(title, url)
}

fun WebsitesData.toEntity(): WebsiteEntity {
    return WebsiteEntity(
        type = WebsiteEntity.WebsiteType.values().firstOrNull {
            it.value == response?.type
        } ?: WebsiteEntity.WebsiteType.EMPTY,
        templateId = response?.templateId,
        isHorizontal = (response?.layout == LayoutType.HORIZONTAL.value),
        title = response?.title.orEmpty(),
        description = response?.description.orEmpty(),
        numVisits = response?.numVisits,
        link = response?.link?.toEntity(),
        editLink = response?.editLink?.toEntity(),
        shareLink = response?.shareLink?.toEntity(),
        thumbDesktop = response?.thumbDesktop,
        thumbMobile = response?.thumbMobile,
        thumbLegacy = response?.thumbLegacy,
        items = response?.items?.map(WebsitesDataItem::toEntity),
        show = response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
    )
}
