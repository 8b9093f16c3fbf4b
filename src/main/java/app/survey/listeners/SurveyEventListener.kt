/*
 * Single-method callback taking a view event; a lambda can implement it.
 */
package app.survey.listeners

import events.ViewEvent

fun interface SurveyEventListener {
    fun onEvent(event: ViewEvent)
}
