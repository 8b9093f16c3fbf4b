/*
 * Handles a survey-point question that takes one answer. It checks the answer list and submits a
 * radio answer through the display engine. It then evaluates the question's logic rules against
 * the chosen answer id and returns the answer, that outcome, and the point's id as a result.
 */
package survey.points

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.rating.shape.SurveyPointShapeSettings
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

class SurveyPointQuestionHandler(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointBase<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        // An empty answer still counts as one item. Zero or several items throw before anything is
        // submitted.
        if (answers.size != 1) {
            throw IllegalArgumentException("The answers list must contain exactly one item, even if it's an empty answer.")
        }
        val answer = answers.first()
        // Submission runs before logic evaluation, so a failure in evaluateLogic happens after the
        // answer was already sent.
        submitAnswer(answer)
        return SurveyPointResult(answer, evaluateLogic(answer.questionAnswerId), surveyPoint.id)
    }

    private fun submitAnswer(answer: SurveyAnswer) {
        val feedbackSubmission = answerFactory.createRadioAnswer(surveyPoint.id, answer.questionAnswerId, answer.answer)
        displayEngine.submit(feedbackSubmission)
    }

    private fun evaluateLogic(answerId: Long?): Long? {
        val surveyPointShapeSettings =
            surveyPoint.settings as SurveyPointShapeSettings
        val rules = surveyPointShapeSettings.logic ?: emptyList()
        return displayEngine.logicResolver().evaluateRange(answerId, rules)
    }
}
