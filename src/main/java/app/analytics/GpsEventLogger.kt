/*
 * Forwards events whose names start with "gps" to an analytics logger, but only when gps logging
 * is enabled; all other events are dropped without any output. The enabled flag comes from a
 * sampling check made once, when the companion object is first initialized.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.facebook.token.AnalyticsLogger2
import sampling.SamplingConfig

class GpsEventLogger(context: Context) {

    private val analytics = AnalyticsLogger2(context)

    /**
     * A null event name counts as not a gps event.
     */
    fun isGpsEvent(eventName: String?) = eventName?.startsWith("gps") ?: false

    fun logGpsEvent(eventName: String?, parameters: Bundle?) {
        if (gpsLoggingEnabled && isGpsEvent(eventName))
            analytics.logEvent(eventName, parameters)
    }

    companion object {
        /**
         * @property gpsLoggingEnabled when false, gps related events are not logged
         */
        private val gpsLoggingEnabled = SamplingConfig.sampleValue() <= 0.0001
    }

}
