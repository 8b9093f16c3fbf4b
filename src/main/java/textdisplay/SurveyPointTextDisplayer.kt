package textdisplay

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.text.SurveyPointTextSettings
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

/** The presenter of a free-text question. */
class SurveyPointTextDisplayer(
    surveyPoint: SurveyQuestionSurveyPoint,
    displayEngine: DisplayEngine,
) : SurveyPointBase<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    private val settings get() = surveyPoint.settings as? SurveyPointTextSettings

    /** 0 means no limit. */
    val answerCharacterLimit: Int get() = settings?.maxLength ?: 0

    /** Asks the follow-up service about the texts before they are submitted. */
    suspend fun validateAnswers(answers: List<String>): ValidationResult =
        displayEngine.validateText(surveyPoint, answers.joinToString("\n"))

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        require(answers.size == 1) { "The answers list must contain exactly one item, even if it's an empty answer." }
        val text = answers.first().content.orEmpty()
        displayEngine.submit(answerFactory.createFreeTextAnswer(surveyPoint.id, text))
        val next = displayEngine.logicResolver().evaluateText(text, settings?.logic ?: emptyList())
        return SurveyPointResult(answers, next, surveyPoint.id)
    }
}
