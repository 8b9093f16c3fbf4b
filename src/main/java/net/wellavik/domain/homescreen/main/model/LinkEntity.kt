/*
 * Immutable titled URL with tracking parameters; all three fields may be null.
 */
package net.wellavik.domain.homescreen.main.model

import tracking.TrackingParamsData

data class LinkEntity(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsData?
)
