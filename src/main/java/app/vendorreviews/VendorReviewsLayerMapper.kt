/*
 * Converts vendor reviews entity objects into their parcelable presentation models.
 * toVendorReviewsLayer drives the chain by mapping each vendor and the button group, and the group
 * in turn maps its main and close buttons. Any null entity part stays null in the result.
 */
package app.vendorreviews

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getManualClickMap
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getMap
import net.wellavik.launcher.presentation.vendorreviewslayer.model.VendorReviewsLayerHiredVendor
import vendorreviews.VendorReviewsLayerButtonEntity
import vendorreviews.VendorReviewsLayerButtonGroupEntity
import vendorreviews.VendorReviewsLayerEntity
import vendorreviews.VendorReviewsLayerHiredVendorEntity

fun VendorReviewsLayerEntity.toVendorReviewsLayer() =
    VendorReviewsLayer(
        vendorsTitle,
        vendors?.map {
            it.toVendorReviewsLayerHiredVendor()
        },
        title,
        subtitle,
        buttons?.toVendorReviewsLayerButtonGroup(),
        trackingParams?.getMap()
    )

fun VendorReviewsLayerButtonEntity.toVendorReviewsLayerButton() =
    VendorReviewsLayerButton(
        title,
        url,
        trackingParams?.getManualClickMap()
    )

fun VendorReviewsLayerButtonGroupEntity.toVendorReviewsLayerButtonGroup() =
    VendorReviewsLayerButtonGroup(
        main?.toVendorReviewsLayerButton(),
        close?.toVendorReviewsLayerButton()
    )

fun VendorReviewsLayerHiredVendorEntity.toVendorReviewsLayerHiredVendor() =
    VendorReviewsLayerHiredVendor(
        name,
        image,
        categoryName,
        url,
        tracking?.convert(GoogleAnalyticsEvent::class)
    )
