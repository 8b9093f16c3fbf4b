/*
 * Event carrying the id of a survey that was completed.
 */
package app.survey.answers

data class SurveyCompletedEvent(val surveyId: String) {
}
