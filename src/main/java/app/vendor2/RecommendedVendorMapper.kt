/*
 * Maps network recommended-vendor models into the vendor entities. toVendorEntity sends each
 * category and each item through its own mapper below. Missing optional values become empty
 * strings, empty lists or fixed defaults, so only the tracking fields can end up null.
 */
package app.vendor2

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.RecommendedVendorCategoryData
import net.wellavik.data.network.models.homescreen.RecommendedVendorData
import net.wellavik.data.network.models.homescreen.RecommendedVendorItemData
import tracking.toTrackingParams

/**
 * The arguments are positional and must follow the entity's constructor order, so categId lands in
 * categoryId. Only the icon and the two URLs get "" as a default; title, thumbId and categId pass
 * through as given.
 */
fun RecommendedVendorCategoryData.toCategoryEntity() =
    RecommendedVendorCategoryEntity(
        this.title,
        this.thumbId,
        this.categId,
        this.categoryIcon.orEmpty(),
        this.categoryURL.orEmpty(),
        this.categoryURLTools.orEmpty()
    )


/**
 * If response is null, the result has title "", actionUrl "" and empty category and item lists.
 * Card-show tracking is taken only from the show entry of the response's tracking params.
 */
fun RecommendedVendorData.toVendorEntity() =
    RecommendedVendorEntity(
        title = this.response?.title.orEmpty(),
        actionUrl = this.response?.button?.url.orEmpty(),
        categories = this.response?.categories?.map { it.toCategoryEntity() } ?: arrayListOf(),
        items = this.response?.items?.map { it.toItemEntity() } ?: arrayListOf(),
        cardShowTracking = this.response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
    )

/**
 * A missing rating becomes -1f, a missing review count 0 and a missing saved flag false. For
 * example, rating null with numReviews 12 maps to rating -1.0 with 12 reviews.
 */
fun RecommendedVendorItemData.toItemEntity() =
    RecommendedVendorItemEntity(
        title = this.title,
        imageUrl = this.image,
        url = this.url,
        label = this.label,
        isMatch = this.isMatch,
        rating = this.rating ?: -1f,
        numReviews = this.numReviews ?: 0,
        saved = this.saved ?: false,
        trackingParams = this.trackingParams?.toTrackingParams()
    )
