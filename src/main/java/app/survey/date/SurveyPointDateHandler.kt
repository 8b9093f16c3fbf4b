/*
 * Handles a date question: submits the first answer's content as a text answer, then evaluates the
 * point's date logic rules against that content to choose the next survey point. Further answers
 * are returned but neither submitted nor evaluated.
 */
package app.survey.date

import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.date.SurveyPointDateSettings
import com.talsano.surveys.infrastructure.network.SurveyAnswer

class SurveyPointDateHandler(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine,
) : SurveyPointBase<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        submitAnswer(answers.firstOrNull())
        // The cast throws when the settings are not date settings; a null logic list becomes empty
        // rules.
        val rules = (surveyPoint.settings as SurveyPointDateSettings).logic ?: emptyList()
        return SurveyPointResult(
            answers = answers,
            nextPointId = displayEngine.logicResolver().evaluateDate(
                answers.firstOrNull()?.content,
                rules,
            ),
            surveyPointId = surveyPoint.id,
        )
    }

    /**
     * With no answer, or a null content, an empty text is submitted.
     */
    private fun submitAnswer(answer: SurveyAnswer?) = displayEngine.submit(
        answerFactory.createTextAnswer(surveyPoint.id, answer?.content ?: ""),
    )
}
