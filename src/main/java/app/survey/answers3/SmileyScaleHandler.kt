/*
 * Handles a smiley-scale survey point. It takes exactly one answer, submits it to the display
 * engine as a radio answer, and then returns a result holding that answer and the value the
 * scale's range logic gives for the selected answer id. Submission always happens before the logic
 * is evaluated.
 */
package app.survey.answers3

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

internal class SmileyScaleHandler(surveyPoint: SurveyQuestionSurveyPoint, displayEngine: DisplayEngine) : SurveyPointBase<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    private fun resolveRangeLogic(selectedAnswerId: Long?): Long? {
        // The cast expects smiley-scale settings on this point. A missing logic list becomes an
        // empty one, so the resolver always gets a list.
        val logic = (surveyPoint.settings as SurveyPointSmileyScaleSettings).logic ?: emptyList()
        return displayEngine.logicResolver().evaluateRange(selectedAnswerId, logic)
    }

    private fun submitAnswer(answer: SurveyAnswer) {
        displayEngine.submit(answerFactory.createRadioAnswer(surveyPoint.id, answer.questionAnswerId, answer.content))
    }

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult =
        if (answers.size != 1) {
            // An empty list or several answers throws. An empty answer still counts as the one
            // required item.
            throw IllegalArgumentException("The answers list must contain exactly one item, even if it's an empty answer.")
        } else {
            answers.first().apply {
                submitAnswer(this)
            }.let { answer ->
                SurveyPointResult(answer, resolveRangeLogic(answer.questionAnswerId), surveyPoint.id)
            }
        }
}
