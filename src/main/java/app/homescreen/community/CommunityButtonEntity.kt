/*
 * Community card button: title, link, and optional tracking parameters, all nullable.
 */
package app.homescreen.community

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class CommunityButtonEntity (
    val title: String?,
    val url : String?,
    val trackingParams : TrackingParams?,
)
