/*
 * Looks up the ActiveEvent questions belonging to one survey by its id string.
 */
package survey.api

import app.surveys.ActiveEvent

interface SurveyRepository {
    fun getQuestions(surveyId: String): List<ActiveEvent>
}
