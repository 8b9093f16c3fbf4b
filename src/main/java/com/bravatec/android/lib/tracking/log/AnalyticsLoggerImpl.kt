/*
 * A no-op AnalyticsLogger: added events are dropped and the log is always empty.
 */
package com.bravatec.android.lib.tracking.log

class AnalyticsLoggerImpl : AnalyticsLogger {
    override fun add(event: AnalyticsEvent) = Unit

    override val log: List<AnalyticsEvent> by lazy { emptyList() }
}
