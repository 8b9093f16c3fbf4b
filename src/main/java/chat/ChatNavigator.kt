package chat

/** The prompt the main screen offers when a page loads (the survey, `app.survey.SurveyTrigger`): whether it is to be shown now, and showing it. */
interface ChatNavigator {
    fun shouldShow(): Boolean
    fun show()
}
