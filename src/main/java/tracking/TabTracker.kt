/*
 * Tracks a deep-link tab visit at most once until reset. When the shown tab equals tabIndex,
 * trackingCode is non-empty and state is IDLE, the state becomes TRACKING and the callback runs.
 * buildTrackingScript emits a JavaScript call with both arguments escaped.
 */
package tracking

import escaping.escapeJs
import tracking.DeepLinkTracker
import tracking.DeepLinkTracker.TrackingStatus

public class TabTracker : DeepLinkTracker {
    override var url: String? = null
    override var trackingCode: String? = null
    override var tabIndex: Int? = null

    var state = TrackingStatus.IDLE

    override fun trackTabOnce(requestReduced: () -> Unit, tabPosition: Int) {
        if (isEligibleForTab(tabPosition)) {
            // Leaving IDLE blocks repeat tracking until reset.
            state = TrackingStatus.TRACKING
            requestReduced()
        }
    }

    override fun buildTrackingScript(reduced: String): String =
        "appTrackPTrafico('${reduced.escapeJs()}', '${trackingCode.toString().escapeJs()}');"

    fun isEligibleForTab(currentTab: Int) =
        !trackingCode.isNullOrEmpty() &&
            tabIndex == currentTab &&
            state == TrackingStatus.IDLE

    /**
     * Unlike isEligibleForTab, this ignores state, so it stays true after tracking.
     */
    override fun matchesTab(tabPosition: Int): Boolean = tabIndex?.let {
        val code = trackingCode
        if (!code.isNullOrEmpty()) tabPosition == it else false
    } ?: false

    override fun reset() {
        url = null
        trackingCode = null
        tabIndex = null
        state = TrackingStatus.IDLE
    }
}
