/*
 * Tests whether a delayed event's wait has run out, and builds per-survey delay triggers from a
 * condition's event triggers that carry a delay.
 */
package app.surveys

import app.survey.conditions.SurveyTriggerCondition

internal fun DelayedEvent.isDelayElapsed(currentTimeMs: Long) =
    (currentTimeMs - activeEvent.invokeTimeMs).let { elapsed ->
        val remainingMs = expectedDelayMs - elapsed
        // Zero counts as elapsed: invoked at 1000 with a delay of 500, time 1500 leaves 0 and
        // gives true.
        remainingMs <= 0
    }

internal fun SurveyTriggerCondition.toDelayTriggers() =
    eventTriggers
        .filter { it.settings.delay != null }
        .map {
            EventDelayTrigger(
                eventName = it.name,
                surveyId = surveyId,
                delayMs = it.settings.delay!!,
            )
        }
