/*
 * Holds a titled vendor entry with its tracking parameters; each field may be null.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class Found(
    val title: String?,
    val vendor: VendorInfo?,
    val trackingParams: TrackingParams?
)
