/*
 * Holds a titled URL with its tracking parameters; any field may be null.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class Link(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParams?
)
