/*
 * Receives changes to the active event, which may be null, as a SurveyItem.
 */
package app.survey.events

import app.surveys.ActiveEvent
import survey.api.SurveyItem

interface ActiveEventListener : SurveyItem {
    fun onEventChanged(event: ActiveEvent?)
}
