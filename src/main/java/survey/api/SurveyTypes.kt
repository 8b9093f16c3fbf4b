/*
 * Exposes the set of ActiveScreen values treated as survey types.
 */
package survey.api

import app.surveys.ActiveScreen

interface SurveyTypes {
    val surveyTypes: Set<ActiveScreen>
}
