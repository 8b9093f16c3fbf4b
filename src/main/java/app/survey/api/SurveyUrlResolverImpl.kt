package app.survey.api

/** The web page of a survey, for a survey opened in a browser. */
class SurveyUrlResolverImpl : SurveyUrlResolver {
    override fun resolveUrl(surveyId: String): String = "talsano/surveys/$surveyId"
}
