/*
 * Extension functions turn network deals data into domain entities. Every null becomes an empty
 * string, a zero id or an empty list, so a null response yields an all-empty DealsEntity. The
 * card's show-tracking parameters are converted to a GoogleAnalyticsEvent.
 */
package app.deals

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.DealsData
import net.wellavik.data.network.models.homescreen.DealsDataItem

fun DealsData.toDealsEntity(): DealsEntity =
    DealsEntity(
        title = this.response?.title ?: "",
        subtitle = this.response?.description ?: "",
        linkUrl = this.response?.link?.url ?: "",
        linkText = this.response?.link?.title ?: "",
        items = this.response?.items?.map { it.toItemEntity() } ?: ArrayList(),
        cardShowTracking = this.response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class),
    )

fun DealsDataItem.toItemEntity(): DealItemEntity =
    DealItemEntity(
        id = this.id ?: 0,
        title = this.title ?: "",
        description = this.description ?: "",
        imageUrl = this.image ?: ""
    )
