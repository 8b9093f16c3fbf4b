package app.soldetro

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getManualClickMap
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getMap
import net.wellavik.launcher.presentation.vendorreviewslayer.model.SoldeTroLayerHiredVendor
import soldetro.SoldeTroLayerButtonEntity
import soldetro.SoldeTroLayerButtonGroupEntity
import soldetro.SoldeTroLayerEntity
import soldetro.SoldeTroLayerHiredVendorEntity

/**
 * Null vendors and buttons stay null instead of becoming empty values. Layer tracking is built
 * with getMap.
 */
fun SoldeTroLayerEntity.toSoldeTroLayer() =
    SoldeTroLayer(
        vendorsTitle,
        vendors?.map {
            it.toSoldeTroLayerHiredVendor()
        },
        title,
        subtitle,
        buttons?.toSoldeTroLayerButtonGroup(),
        trackingParams?.getMap()
    )

/**
 * Button tracking uses getManualClickMap, unlike the layer-level getMap.
 */
fun SoldeTroLayerButtonEntity.toSoldeTroLayerButton() =
    SoldeTroLayerButton(
        title,
        url,
        trackingParams?.getManualClickMap()
    )

fun SoldeTroLayerButtonGroupEntity.toSoldeTroLayerButtonGroup() =
    SoldeTroLayerButtonGroup(
        main?.toSoldeTroLayerButton(),
        close?.toSoldeTroLayerButton()
    )

/**
 * Null tracking gives a null event; otherwise it is converted to GoogleAnalyticsEvent.
 */
fun SoldeTroLayerHiredVendorEntity.toSoldeTroLayerHiredVendor() =
    SoldeTroLayerHiredVendor(
        name,
        image,
        categoryName,
        url,
        tracking?.convert(GoogleAnalyticsEvent::class)
    )
