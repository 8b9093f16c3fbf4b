/*
 * Holds one website item for display: its name, layout flag, desktop and mobile thumbnails, and an
 * optional link with title, url and tracking parameters.
 */
package website

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class WebsiteItemEntity(
    val name: String,
    val isHorizontal: Boolean,
    val thumbDesktop: String,
    val thumbMobile: String,
    val link: WebsiteItemLink?
) {
    class WebsiteItemLink(
        val title: String,
        val url: String,
        val trackingParams: TrackingParams?
    )
}
