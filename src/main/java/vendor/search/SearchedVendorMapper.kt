package vendor.search

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.SearchedVendorData
import tracking.toTrackingParams

/** Maps the searched-vendors card's response; written from its caller (VendorSearchRepository). */
object SearchedVendorMapper {

    fun toVendorEntity(data: SearchedVendorData): SearchedVendorEntity {
        val response = data.response
        return SearchedVendorEntity(
            title = response?.title.orEmpty(),
            actionUrl = response?.button?.url.orEmpty(),
            categories = response?.categories.orEmpty().map {
                SearchedVendorCategoryEntity(
                    title = it.title.orEmpty(),
                    thumbId = it.thumbId.orEmpty(),
                    categoryId = it.categId.orEmpty(),
                    categoryIcon = it.categoryIcon.orEmpty(),
                    categoryURL = it.categoryURL.orEmpty(),
                    categoryURLTools = it.categoryURLTools.orEmpty(),
                    trackingParams = it.trackingParams?.toTrackingParams()
                )
            },
            items = response?.items.orEmpty().map {
                SearchedVendorItemEntity(
                    title = it.title.orEmpty(),
                    imageUrl = it.image.orEmpty(),
                    url = it.url.orEmpty(),
                    label = it.label.orEmpty(),
                    isMatch = it.isMatch ?: false,
                    rating = it.rating ?: -1f,
                    numReviews = it.numReviews ?: 0,
                    saved = it.saved ?: false,
                    trackingParams = it.trackingParams?.toTrackingParams()
                )
            },
            cardShowTracking = response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
        )
    }
}
