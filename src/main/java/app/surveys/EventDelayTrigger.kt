/*
 * Says that an event with this name delays this survey by delayMs milliseconds.
 */
package app.surveys

internal data class EventDelayTrigger(
    val eventName: String,
    val surveyId: String,
    val delayMs: Long,
)
