/*
 * Handles a single-choice survey point by taking exactly one answer, submitting it to the display
 * engine as a single-choice answer, then using the point's logic rules to pick the next question
 * id. The result bundles the original answers, that next id and this point's id.
 */
package app.survey2

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.single.SurveyPointSingleSettings
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

internal class SurveyPointHandler(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointBase<SurveyQuestionSurveyPoint>(
    surveyPoint,
    displayEngine
) {

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        // Throws IllegalArgumentException on an empty or multi-item list; a skipped question must
        // still arrive as one empty answer.
        require(answers.size == 1) {
            "The answers list must contain exactly one item, even if it's an empty answer."
        }

        val answer = answers.first()
        sendAnswer(answer)

        val nextId = resolveNextId(answer.questionAnswerId)
        return SurveyPointResult(answers, nextId, surveyPoint.id)
    }

    // Picks the next question from the single-choice logic for the chosen answer
    private fun resolveNextId(answerId: Long?): Long? {
        // Null logic is treated as an empty rule list before evaluation.
        val logic = (surveyPoint.settings as SurveyPointSingleSettings).logic ?: emptyList()
        return displayEngine.logicResolver().evaluateSingle(answerId, logic)
    }

    private fun sendAnswer(answer: SurveyAnswer) {
        displayEngine.submit(
            answerFactory.createSingleChoiceAnswer(
                surveyPoint.id,
                answer.questionAnswerId,
                answer.answer
            )
        )
    }
}
