/*
 * Sends each feature-flag log message to Android's info log under the "FeatureFlagSDK" tag.
 */
package app.featureflags3

import android.util.Log

object FeatureFlagLogger : FeatureFlagSink {
    override fun log(message: String) { Log.i("FeatureFlagSDK", message) }
}
