/*
 * Gives access to one ActiveEvent as the survey, which may be null.
 */
package survey.api

import app.surveys.ActiveEvent

interface SurveyItem {
    val survey: ActiveEvent?
}
