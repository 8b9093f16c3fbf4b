/*
 * Presentation model of a vendor layer; every field is nullable, so callers must handle any
 * missing part.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class VendorLayer(
    val title: String?,
    val options: Options?,
    val link: Link?,
    val trackingParams: TrackingParams?
)
