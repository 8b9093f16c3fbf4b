/*
 * Decides whether any candidate event satisfies any of this survey's event triggers. Candidates
 * are the delayed events stored for this survey plus the current active event, if there is one. A
 * trigger matches when the name, the properties and all its settings checks agree. With no
 * triggers configured, the survey passes.
 */
package app.survey.conditions

import app.insets.TimeSource
import com.talsano.surveys.entities.survey.EventTrigger
import survey.api.SurveyItem
import survey.api.SurveyRepository
import app.surveys.ActiveEvent

internal class SurveyTriggerCondition(
    val surveyId: String,
    val eventTriggers: List<EventTrigger>,
    private val activeEventProvider: SurveyItem,
    private val delayedEventProvider: SurveyRepository,
    private val timestampProvider: TimeSource,
) : SurveyCondition {

    override fun isEligible(): Boolean = eventTriggers.isEmpty() || loadCandidateEvents().any { activeEvent ->
        eventTriggers.any { trigger -> trigger.matches(activeEvent) }
    }

    /**
     * The settings checks run in order and stop at the first failure; the delay check reads the
     * clock at the time of the call.
     */
    private fun EventTrigger.matchesTriggerSettings(activeEvent: ActiveEvent): Boolean =
        this.settings.matchesOccurrenceCount(getOccurrenceNumber(activeEvent)) &&
            this.settings.matchesFirstOccurrence(activeEvent) &&
            this.settings.matchesLastOccurrence(activeEvent) &&
            this.settings.isDelayElapsed(activeEvent, timestampProvider.getTimeMillis())

    /**
     * Reports whether the event fits a trigger that has a delay, using only name and properties.
     * Occurrence and timing settings are not checked here.
     */
    fun hasDelayedTriggerMatch(activeEvent: ActiveEvent): Boolean {
        return eventTriggers.any {
            it.settings.delay != null && it.matchesName(activeEvent) && it.matchesProperties(
                activeEvent
            )
        }
    }

    // Delayed events stored for this survey followed by the currently active event.
    private fun loadCandidateEvents(): List<ActiveEvent> =
        delayedEventProvider.getQuestions(surveyId) + listOfNotNull(activeEventProvider.survey)

    /**
     * Counts the current occurrence as well: a history count of 2 gives 3, and no history gives 1.
     */
    private fun getOccurrenceNumber(activeEvent: ActiveEvent): Long =
        1 + (activeEvent.history?.occurrenceCount ?: 0)

    private fun EventTrigger.matches(event: ActiveEvent): Boolean =
        matchesName(event) &&
            matchesProperties(event) &&
            matchesTriggerSettings(event)
}
