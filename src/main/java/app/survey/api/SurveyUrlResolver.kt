/*
 * Contract that maps a survey identifier to the URL string for that survey.
 */
package app.survey.api

interface SurveyUrlResolver {
    fun resolveUrl(surveyId: String): String
}
