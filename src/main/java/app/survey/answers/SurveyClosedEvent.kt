/*
 * Event carrying the id of a survey that was closed.
 */
package app.survey.answers

data class SurveyClosedEvent(val surveyId: String) {
}
