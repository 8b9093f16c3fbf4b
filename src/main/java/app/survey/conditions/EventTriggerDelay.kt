/*
 * Decides whether a trigger's optional delay has run out since the event was invoked; with no
 * delay set it always passes.
 */
package app.survey.conditions

import com.talsano.surveys.entities.survey.EventTriggerSettings
import app.surveys.ActiveEvent

internal fun EventTriggerSettings.isDelayElapsed(
    activeEvent: ActiveEvent,
    currentTimeMs: Long
): Boolean {
    return this.delay?.let {
        // Remaining delay is the configured delay minus the time passed since invocation. For
        // example, delay 5000, invoke 1000 and now 4000 give 2000, so the check fails.
        val currentDelay = it - (currentTimeMs - activeEvent.invokeTimeMs)
        return currentDelay <= 0
    } ?: true
}
