package com.talsano.surveys.entities.models

import app.surveys.ActiveEvent
import kotlinx.serialization.Serializable

/** How often and when an event was tracked before. */
@Serializable
data class ActiveEventHistory(
    val eventName: String,
    val occurrenceCount: Long,
    val firstOccurrenceMs: Long,
    val lastOccurrenceMs: Long,
) {
    companion object {
        internal fun fromActiveEvent(event: ActiveEvent) =
            ActiveEventHistory(event.name, 1, event.invokeTimeMs, event.invokeTimeMs)
    }
}

fun ActiveEventHistory.updatedWithNewOccurrence(timeMs: Long) =
    copy(occurrenceCount = occurrenceCount + 1, lastOccurrenceMs = timeMs)
