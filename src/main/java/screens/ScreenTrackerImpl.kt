package screens

import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import navigation.screen.ScreenIds

/** Sends a screen's pageview with its section (its primary id), as the tab pages send theirs. */
class ScreenTrackerImpl(private val analyticsUtils: AnalyticsUtils) : ScreenTracker {
    override fun trackScreen(screen: DeepScreen) {
        (screen as? ScreenIds)?.let { analyticsUtils.track("pageview", mapOf("section" to it.getPrimaryId().orEmpty())) }
    }
}
