/*
 * Event listener that ignores every view event passed to it.
 */
package app.survey.listeners

import events.ViewEvent

object NoOpSurveyEventListener : SurveyEventListener {
    override fun onEvent(event: ViewEvent) = Unit
}
