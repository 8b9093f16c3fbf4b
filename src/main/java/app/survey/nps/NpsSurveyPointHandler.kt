/*
 * Handles an NPS survey point by taking exactly one answer and submitting it as a radio answer
 * through the display engine. It then resolves the next step with the engine's range logic
 * resolver. It returns the answer, the next step and the point ID together.
 */
package app.survey.nps

import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

class NpsSurveyPointHandler(
    surveyPoint: SurveyNpsSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointBase<SurveyNpsSurveyPoint>(surveyPoint, displayEngine) {

    private fun submitAnswer(answer: SurveyAnswer) {
        val answerItem = answerFactory.createRadioAnswer(
            pointId = surveyPoint.id,
            answerId = answer.answerId,
            textValue = answer.content
        )
        displayEngine.submit(answerItem)
    }

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        // More or fewer than one item throws IllegalArgumentException; an empty answer still
        // counts as one item.
        require(answers.size == 1) {
            "The answers list must contain exactly one item, even if it's an empty answer."
        }

        val answer = answers.first()
        submitAnswer(answer)
        val logics = resolveLogic(answer.answerId)

        return SurveyPointResult(answer, logics, surveyPoint.id)

    }

    fun resolveLogic(nextAnswerId: Long?): Long? {
        // Missing logic becomes an empty list, so evaluation still runs.
        val logic = surveyPoint.settings.logic ?: emptyList()

        return displayEngine.logicResolver()
            .evaluateRange(nextAnswerId, logic)
    }
}
