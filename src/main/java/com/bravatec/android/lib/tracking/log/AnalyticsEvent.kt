package com.bravatec.android.lib.tracking.log

/**
 * An event recorded by the [AnalyticsLogger] while debugging tracking.
 */
sealed class AnalyticsEvent {
    /** An event tracked from the app's own code, by its name. */
    data class Native(val event: String) : AnalyticsEvent()
}
