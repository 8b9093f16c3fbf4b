package analytics

import deeplink.DeepLinkTracker
import escaping.escapeJs

/**
 * The app's deep link tracker (bound in app/di/AppModules.kt): holds the pending deep link until
 * the page it points at is tracked, whose traffic call then names the link.
 */
class DeepLinkTrackerImpl : DeepLinkTracker {
    override var url: String? = null

    override fun buildTrackingJavascript(reduced: String): String = "appTrackPTrafico('$reduced', '${url.toString().escapeJs()}');"

    override fun clear() {
        url = null
    }

    /** The app that sent the pending deep link. */
    var referrerUrl: String? = null
        private set

    override fun setDeepLinkUrl(url: String?) {
        this.url = url
    }

    override fun setReferrer(referrer: String?) {
        referrerUrl = referrer
    }

    /** A link is opening its tab, whose first load waits for the link's page. */
    private var openingLink = false

    override fun setOpeningLink(opening: Boolean) {
        openingLink = opening
    }

    override fun isDeepLinkLoading(tabIndex: Int) = url != null || openingLink
}
