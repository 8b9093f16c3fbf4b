package net.wellavik.domain.homescreen.main.model

import tracking.TrackingParams2

/**
 * Every field is nullable, including the tracking parameters, so callers must check each.
 */
data class SearchEntity(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParams2?
)
