/*
 * Contract for tracking events that delay surveys, adding scheduling, callback and clearing to the
 * survey repository.
 */
package app.surveys

import survey.api.SurveyRepository

internal interface EventDelayTargeting : SurveyRepository {

    fun removeExpiredEvents()

    fun setTriggers(triggers: List<EventDelayTrigger>)

    fun setOnDelayElapsed(onDelayElapsed: () -> Unit)

    fun clear()

    fun scheduleDelayFor(activeEvent: ActiveEvent)
}
