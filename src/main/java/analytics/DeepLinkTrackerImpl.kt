package analytics

import deeplink.DeepLinkTracker

/**
 * The app's deep link tracker (bound in app/di/AppModules.kt): holds the pending deep link until
 * the page it points at is tracked, whose traffic call then names the link.
 */
class DeepLinkTrackerImpl : DeepLinkTracker {
    override var url: String? = null

    override fun buildTrackingJavascript(reduced: String): String = "appTrackPTrafico('$reduced', '$url');"

    override fun clear() {
        url = null
    }
}
