/*
 * Stores the launch count in SharedPreferences under one key: incrementing reads, adds one and
 * writes back, while reading never writes.
 */
package app.launch

import android.content.SharedPreferences
import androidx.core.content.edit

internal class LaunchCounterImpl(
    private val sharedPrefs: SharedPreferences,
) : LaunchCounter {

    override fun incrementLaunchCount() {
        val launchCount = sharedPrefs.getInt(KEY_LAUNCH_COUNT, DEFAULT_LAUNCH_VALUE)
        // At Int.MAX_VALUE the count restarts at 0 rather than overflowing to a negative number.
        val newLaunchCount = when (launchCount) {
            Int.MAX_VALUE -> DEFAULT_LAUNCH_VALUE
            else -> launchCount + DEFAULT_LAUNCH_INCREMENT
        }

        sharedPrefs.edit {
            putInt(KEY_LAUNCH_COUNT, newLaunchCount)
        }
    }

    /**
     * A missing value reads as 1 here but as 0 when incrementing, so the first increment also
     * stores 1.
     */
    override fun getLaunchCount(): Int =
        sharedPrefs.getInt(KEY_LAUNCH_COUNT, DEFAULT_VALUE)

    companion object {
        private const val KEY_LAUNCH_COUNT = "launch_count"
        private const val DEFAULT_LAUNCH_INCREMENT = 1
        private const val DEFAULT_LAUNCH_VALUE = 0
        private const val DEFAULT_VALUE = 1
    }
}
