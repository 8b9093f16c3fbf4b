/*
 * Turns the single answer to a survey point into a submitted radio-answer event and a result
 * holding the answer, a score from the point's logic ranges and the point id; handleAnswers runs
 * sendAnswer, then calculateScore.
 */
package app.survey.point2

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.rating.csat.SurveyPointCsatSettings
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

class PointAnswerProcessor(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointBase<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        // An empty answer still counts as the one item; any other count throws before anything is
        // submitted.
        if (answers.size != 1) throw IllegalArgumentException("The answers list must contain exactly one item, even if it's an empty answer.")
        val answer = answers.first()
        sendAnswer(answer)
        return SurveyPointResult(answer, calculateScore(answer.questionAnswerId), surveyPoint.id)
    }

    fun calculateScore(answerId: Long?): Long? {
        // Fails unless the settings are CSAT settings; missing logic becomes empty.
        val logic = surveyPoint.settings.let { (it as SurveyPointCsatSettings).logic }.orEmpty()
        return displayEngine.logicResolver().evaluateRange(answerId, logic)
    }

    fun sendAnswer(answer: SurveyAnswer) {
        val event = answerFactory.createRadioAnswer(surveyPoint.id, answer.questionAnswerId, answer.answer)
        displayEngine.submit(event)
    }
}
