/*
 * Checks a trigger's optional first-occurrence and last-occurrence time rules against the event's
 * history. Each public function picks a reference timestamp and hands it to the shared matcher.
 * The matcher tests either the time elapsed until the current invocation or the reference date
 * against a parsed date range. A rule that is not set passes.
 */
package app.survey.conditions

import app.insets.DateRange
import app.insets.formatWithOffset
import app.insets.toNormalizedDate
import com.talsano.surveys.entities.survey.EventTriggerOccurrenceTimeOperator
import com.talsano.surveys.entities.survey.EventTriggerOccurrenceTimeSettings
import com.talsano.surveys.entities.survey.EventTriggerSettings
import app.surveys.ActiveEvent
import java.util.Date

internal fun EventTriggerSettings.matchesFirstOccurrence(activeEvent: ActiveEvent): Boolean {
    val firstOccurrence = this.firstOccurrence ?: return true
    // Without history, the invocation time itself is the reference, so the elapsed time comes out
    // as zero.
    return firstOccurrence.matchesOccurrenceTime(
        activeEvent,
        activeEvent.history?.firstOccurrenceMs ?: activeEvent.invokeTimeMs)
}

internal fun EventTriggerSettings.matchesLastOccurrence(activeEvent: ActiveEvent): Boolean {
    val lastOccurrence = this.lastOccurrence ?: return true
    return lastOccurrence.matchesOccurrenceTime(
        activeEvent,
        activeEvent.history?.lastOccurrenceMs ?: activeEvent.invokeTimeMs)
}

private fun EventTriggerOccurrenceTimeSettings.matchesOccurrenceTime(
    activeEvent: ActiveEvent,
    referenceEventTimeMs: Long
): Boolean {
    val delayMs: Long? = this.periodMs
    val dateRange = DateRange.parseRange(this.dates)
    // The date is shifted by the offset formatter and then normalized, so the range check sees a
    // calendar day and not a raw instant.
    val occurrenceDate = Date(referenceEventTimeMs).formatWithOffset().toNormalizedDate()
    // Elapsed time is measured up to this event's invocation, not up to now. For example, a
    // reference of 1000 and an invoke time of 31000 give 30000, which passes IS_LESS_THAN_OR_EQUAL
    // with periodMs 60000.
    val elapsedTimeMs = activeEvent.invokeTimeMs - referenceEventTimeMs
    return when (this.operator) {
        EventTriggerOccurrenceTimeOperator.IS_LESS_THAN_OR_EQUAL -> {
            // Period-based operators fail when no period is configured.
            delayMs != null && elapsedTimeMs <= delayMs
        }

        EventTriggerOccurrenceTimeOperator.IS_GREATER_THAN_OR_EQUAL -> {
            delayMs != null && elapsedTimeMs >= delayMs
        }

        EventTriggerOccurrenceTimeOperator.IS_BETWEEN -> {
            // When no range comes back from parsing, or the date cannot be normalized, both
            // between operators fail, including IS_NOT_BETWEEN.
            occurrenceDate != null && dateRange?.containsDate(occurrenceDate) ?: false
        }

        EventTriggerOccurrenceTimeOperator.IS_NOT_BETWEEN -> {
            occurrenceDate != null && dateRange?.containsDate(occurrenceDate)?.not() ?: false
        }
    }
}
