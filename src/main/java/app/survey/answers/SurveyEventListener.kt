/*
 * Base listener whose four callbacks do nothing, so subclasses override only the events they need.
 */
package app.survey.answers

open class SurveyEventListener {
    open fun onSurveyCompleted(event: SurveyCompletedEvent) {}
    open fun onAnswered(event: QuestionAnsweredEvent) {}
    open fun onSurveyShown(event: SurveyDisplayedEvent) {}
    open fun onSurveyDismissed(event: SurveyClosedEvent) {}
}
