package tracking

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

/** Sends the "logout" event to the app's trackers with the account's id and email, where known. */
class LogoutTrackerImpl(private val analyticsUtils: AnalyticsUtils) : LogoutTracker {
    override fun track(accountId: String?, accountEmail: String?) {
        analyticsUtils.track(
            "logout",
            listOfNotNull(accountId?.let { "accountId" to it }, accountEmail?.let { "accountEmail" to it }).toMap()
        )
    }
}
