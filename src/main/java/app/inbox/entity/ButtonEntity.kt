/*
 * Holds a button's title, target URL and tracking parameters, all nullable.
 */
package app.inbox.entity

import tracking.TrackingParamsData

data class ButtonEntity(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsData?
)
