package net.wellavik.domain.homescreen.main.model

import tracking.TrackingParams2

/**
 * All fields are nullable, so url must be null-checked before use.
 */
data class LinkEntity(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParams2?
)
