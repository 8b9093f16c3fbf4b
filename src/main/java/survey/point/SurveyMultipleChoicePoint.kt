package survey.point

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.multiple.SurveyPointMultipleSettings
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import survey.display.DisplayEngine
import survey.display.SurveyPointBase
import survey.display.SurveyPointResult

class SurveyMultipleChoicePoint(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointBase<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {
    override fun buildResult(answers: List<SurveyAnswer>): SurveyPointResult {
        if (answers.isEmpty()) throw IllegalArgumentException(
            "The answers list must contain at least one item, " +
                    "even if it's an empty answer."
        )

        // Answers are emitted before branching is evaluated, so they are sent even if the lookup
        // below throws.
        sendAnswers(answers)

        // Answers without a questionAnswerId take no part in branching.
        val answerIds = answers.mapNotNull { it.questionAnswerId }
        // Missing logic is treated as an empty rule list.
        val branchId = surveyPoint
            .settings
            .let {
                // Throws ClassCastException if the point's settings are not multiple-choice
                // settings.
                it as SurveyPointMultipleSettings
            }.logic
            .orEmpty()
            .let { logic -> displayEngine.logicEvaluator.findNextPointId(answerIds, logic) }

        return SurveyPointResult(
            surveyAnswers = answers,
            branchId = branchId,
            surveyPointId = surveyPoint.id
        )
    }

    private fun sendAnswers(answers: List<SurveyAnswer>) {
        answerFactory.createChoiceAnswer(
            questionId = surveyPoint.id,
            answerIds = answers.mapNotNull { it.questionAnswerId },
            message = answers.mapNotNull { it.answer }
        ).run(eventEmitter::emit)
    }
}
