/*
 * Reports the uptime since boot, excluding deep sleep, and the count kept by the injected
 * LaunchCounter.
 */
package telemetry

import android.os.SystemClock
import app.launch.LaunchCounter

internal class LaunchParams(private val launchCounter: LaunchCounter) : ParamsProvider {
    /**
     * Both values are read again on each call.
     */
    override fun getParams(): Map<String, Any> =
        mapOf(
            "r_up" to SystemClock.uptimeMillis(),
            "r_lc" to launchCounter.getLaunchCount()
        )
}
