/*
 * Turns data-layer TrackingParamsData into parcelable TrackingParams; show always goes through
 * convert, while click is either converted or copied by hand.
 */
package net.wellavik.launcher.presentation.homescreen.model.trackingparams

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import tracking.TrackClickData
import tracking.TrackingParamsData

/**
 * Same as getMap, except click is copied field by field instead of going through convert.
 */
fun TrackingParamsData.getManualClickMap(): TrackingParams =
    TrackingParams(
        show = show?.convert(GoogleAnalyticsEvent::class),
        click = click?.map,
    )

/**
 * Absent parts stay null; click is built by convert rather than by the explicit copy below.
 */
fun TrackingParamsData.getMap(): TrackingParams =
    TrackingParams(
        show = show?.convert(GoogleAnalyticsEvent::class),
        click = click?.convert(TrackClick::class),
    )

/**
 * Copies all nine fields one to one with no checks; TrackClick.javascript does the validation
 * later.
 */
val TrackClickData.map: TrackClick
    get() = TrackClick(
        category = category,
        action = action,
        label = label,
        value = value,
        nonInteraction = nonInteraction,
        vendorId = vendorId,
        href = href,
        thumbId = thumbId,
        originZone = originZone,
    )
