package soldetro

import xd0.TrackingParams2

/**
 * Every field is nullable, so a button may lack a title, url or tracking.
 */
data class SoldeTroLayerButtonEntity(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParams2?,
)
