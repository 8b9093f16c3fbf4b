/*
 * Dismiss listener whose callback does nothing, used as a default.
 */
package app.survey.listeners

object NoOpSurveyDismissListener : SurveyDismissListener {
    override fun onDismiss() = Unit
}
