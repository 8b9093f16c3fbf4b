/*
 * Handles answers to a multiple-choice survey point. It first submits them through the display
 * engine, then picks the next point by evaluating the point's logic against the chosen answer ids.
 * It returns both in a SurveyPointResult.
 */
package survey.point

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.multiple.SurveyPointMultipleSettings
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

class SurveyMultipleChoicePoint(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointBase<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {
    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        // Callers must pass at least one entry, even a placeholder with no answer, or this throws.
        if (answers.isEmpty()) throw IllegalArgumentException(
            "The answers list must contain at least one item, " +
                    "even if it's an empty answer."
        )

        sendAnswers(answers)

        // Answers without an id are dropped, so three answers with one null id give two ids.
        val answerIds = answers.mapNotNull { it.questionAnswerId }
        val branchId = surveyPoint
            .settings
            .let {
                // Settings that are not SurveyPointMultipleSettings make this cast throw. Missing
                // logic is evaluated as empty.
                it as SurveyPointMultipleSettings
            }.logic
            .orEmpty()
            .let { logic -> displayEngine.logicResolver().evaluateMultiple(answerIds, logic) }

        return SurveyPointResult(
            answers = answers,
            nextPointId = branchId,
            surveyPointId = surveyPoint.id
        )
    }

    private fun sendAnswers(answers: List<SurveyAnswer>) {
        // Ids and text values are filtered separately, so the two lists can differ in length and
        // need not line up by index.
        answerFactory.createChoiceAnswer(
            pointId = surveyPoint.id,
            answerIds = answers.mapNotNull { it.questionAnswerId },
            textValues = answers.mapNotNull { it.answer }
        ).run(displayEngine::submit)
    }
}
