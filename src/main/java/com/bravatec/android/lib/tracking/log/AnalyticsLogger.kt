package com.bravatec.android.lib.tracking.log

/**
 * Keeps the tracked events, for a debug view of them.
 */
interface AnalyticsLogger {
    fun add(event: AnalyticsEvent)
    val log: List<AnalyticsEvent>
}
