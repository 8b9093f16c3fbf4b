/*
 * Local event listener whose default factory yields the no-op event listener.
 */
package app.survey.listeners

import locals.localValueOf

val handler = localValueOf { defaultHandler() }

private fun defaultHandler(): SurveyEventListener = NoOpSurveyEventListener
