/*
 * Converts nullable network models for vendor search into entities, replacing each missing field
 * with a fixed default so that only tracking fields remain nullable. The vendor mapper reads its
 * nested response and sends each category and each item through the two smaller mappers.
 */
package vendor.search

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.SearchedVendorCategoryData
import net.wellavik.data.network.models.homescreen.SearchedVendorData
import net.wellavik.data.network.models.homescreen.SearchedVendorItemData
import tracking.toTrackingParams

/**
 * The entity's categoryId is read from the network field categId.
 */
fun SearchedVendorCategoryData.toCategoryEntity(): SearchedVendorCategoryEntity =
    SearchedVendorCategoryEntity(
        title = title ?: "",
        thumbId = thumbId ?: "",
        categoryId = categId ?: "",
        categoryIcon = categoryIcon ?: "",
        categoryURL = categoryURL ?: "",
        categoryURLTools = categoryURLTools ?: "",
        trackingParams = trackingParams?.toTrackingParams()
    )

/**
 * Example: an item with null rating, numReviews, isMatch and saved maps to rating -1f, numReviews
 * 0, and false for both flags.
 */
fun SearchedVendorItemData.toItemEntity(): SearchedVendorItemEntity =
    SearchedVendorItemEntity(
        title = title ?: "",
        imageUrl = image ?: "",
        url = url ?: "",
        label = label ?: "",
        isMatch = isMatch ?: false,
        rating = rating ?: -1f,
        numReviews = numReviews ?: 0,
        saved = saved ?: false,
        trackingParams = trackingParams?.toTrackingParams()
    )

/**
 * With a null response, the card gets an empty title and URL, empty lists, and null show tracking.
 * Otherwise the show event is converted into a GoogleAnalyticsEvent.
 */
fun SearchedVendorData.toVendorEntity(): SearchedVendorEntity =
    SearchedVendorEntity(
        title = response?.title ?: "",
        actionUrl = response?.button?.url ?: "",
        categories = response?.categories?.map { it.toCategoryEntity() } ?: ArrayList(),
        items = response?.items?.map { it.toItemEntity() } ?: ArrayList(),
        cardShowTracking = response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
    )
