/*
 * Immutable item pairing a nullable title with vendor info and tracking parameters.
 */
package net.wellavik.domain.homescreen.main.model

import tracking.TrackingParamsData

data class FoundEntity(
    val title: String?,
    val vendor: VendorInfoEntity?,
    val trackingParams: TrackingParamsData?
)
