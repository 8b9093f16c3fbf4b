/*
 * Search entry whose title, URL and tracking parameters may each be null.
 */
package net.wellavik.domain.homescreen.main.model

import tracking.TrackingParamsData

data class SearchEntity(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsData?
)
