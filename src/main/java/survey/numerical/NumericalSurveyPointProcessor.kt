/*
 * Handles the one answer a numerical survey point receives: it submits the answer to the display
 * engine as a radio answer, evaluates the point's range logic on its answer id to find the next
 * question, and returns both.
 */
package survey.numerical

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.rating.numerical.SurveyPointNumericalSettings
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

internal class NumericalSurveyPointProcessor(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointBase<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {
    private fun resolveNextQuestionId(answerId: Long?): Long? {
        // Null logic becomes an empty list, and the cast throws for any other settings type.
        val logic = (surveyPoint.settings as SurveyPointNumericalSettings).logic ?: emptyList()
        return displayEngine.logicResolver().evaluateRange(answerId, logic)
    }

    private fun sendAnswer(answer: SurveyAnswer) {
        displayEngine.submit(answerFactory.createRadioAnswer(surveyPoint.id, answer.questionAnswerId, answer.answer))
    }

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        require(answers.size == 1) { "The answers list must contain exactly one item, even if it's an empty answer." }
        val answer = answers.first()
        // Submission runs first, so the engine has the answer even if resolving the next question
        // throws.
        sendAnswer(answer)
        return SurveyPointResult(
            answer,
            resolveNextQuestionId(answer.questionAnswerId),
            surveyPoint.id
        )
    }
}
