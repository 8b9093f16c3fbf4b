package presentation

import android.app.Activity
import android.content.Context
import app.survey.answers.SurveySdk
import app.survey.answers2.AnswerFactory
import app.survey.answers3.SmileyScaleHandler
import app.survey.date.SurveyPointDateHandler
import app.survey.header.Header
import app.survey.nps.NpsSurveyPointHandler
import app.survey.point.SurveyFormPointHandler
import app.survey.point2.PointAnswerProcessor
import app.survey2.SurveyPointHandler
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.cta.micro.CtaPointHandler
import com.talsano.surveys.presentation.matrix.micro.MatrixPointHandler
import results.SurveyPointResult
import survey.SuggestedQuestion
import survey.numerical.NumericalSurveyPointProcessor
import survey.point.SurveyMultipleChoicePoint
import survey.points.SurveyPointQuestionHandler
import talsano.logic.mapSurveyPoint
import textdisplay.SurveyPointTextDisplayer

/** Whether a point must be answered, and the consent text under it. */
data class PointConfig(val isMandatory: Boolean, val disclaimerSettings: DisclaimerSettings?)

/** The texts of a question screen's buttons. */
data class NavigationConfig(val submitText: String, val backText: String)

/**
 * The presenter of one survey point: it turns the answers its screen gives into the answer kept for
 * display logic and the result that decides the next point.
 */
abstract class SurveyPointBase<T : SurveyPoint>(val surveyPoint: T, val displayEngine: DisplayEngine) {

    val answerFactory: AnswerFactory get() = displayEngine.answerFactory

    val header: Header get() = Header(surveyPoint.title.orEmpty(), surveyPoint.description)

    val pointConfig: PointConfig get() = PointConfig(isMandatory(surveyPoint), disclaimerSettings(surveyPoint))

    abstract fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult

    fun buildNavigationConfig(context: Context) = NavigationConfig(
        displayEngine.textProvider.getSubmitButtonText(context, surveyPoint),
        displayEngine.textProvider.getBackButtonText(context),
    )

    fun submitAnswer(answers: List<SurveyAnswer>) {
        displayEngine.onAnswered(handleAnswers(answers))
    }

    /**
     * A pick on a point that must be answered and takes no comment or consent is the answer: it
     * is submitted at once.
     */
    fun onAnswerSelected(answer: SurveyAnswer, wasSelectedByUser: Boolean) {
        val point = surveyPoint
        val takesComment = point is SurveyQuestionSurveyPoint && point.answers.any { it.addingCommentAvailable }
        val hasCheckbox = disclaimerSettings(point)?.checkboxVisible == true
        if (wasSelectedByUser && isMandatory(point) && !takesComment && !hasCheckbox) submitAnswer(listOf(answer))
    }

    fun onBackClick() = displayEngine.goBack()

    fun openPoweredByLink(activity: Activity?) = displayEngine.openPoweredBy(activity)

    companion object {
        fun create(point: SurveyPoint, engine: DisplayEngine): SurveyPointBase<*> = when (point.surveyAnswerType) {
            SurveyAnswerType.BUTTON_NEXT, SurveyAnswerType.BUTTON_LINK, SurveyAnswerType.BUTTON_CLOSE ->
                CtaPointHandler(point as SurveyCtaSurveyPoint, engine)
            SurveyAnswerType.NPS -> NpsSurveyPointHandler(point as SurveyNpsSurveyPoint, engine)
            SurveyAnswerType.FORM -> SurveyFormPointHandler(point as SurveyFormSurveyPoint, engine)
            SurveyAnswerType.SINGLE -> SurveyPointHandler(point as SurveyQuestionSurveyPoint, engine)
            SurveyAnswerType.MULTIPLE -> SurveyMultipleChoicePoint(point as SurveyQuestionSurveyPoint, engine)
            SurveyAnswerType.MATRIX -> MatrixPointHandler(point as SurveyQuestionSurveyPoint, engine)
            SurveyAnswerType.TEXT -> SurveyPointTextDisplayer(point as SurveyQuestionSurveyPoint, engine)
            SurveyAnswerType.DATE -> SurveyPointDateHandler(point as SurveyQuestionSurveyPoint, engine)
            SurveyAnswerType.SMILEY_SCALE -> SmileyScaleHandler(point as SurveyQuestionSurveyPoint, engine)
            SurveyAnswerType.SHAPE -> SurveyPointQuestionHandler(point as SurveyQuestionSurveyPoint, engine)
            SurveyAnswerType.NUMERICAL -> NumericalSurveyPointProcessor(point as SurveyQuestionSurveyPoint, engine)
            SurveyAnswerType.CSAT -> PointAnswerProcessor(point as SurveyQuestionSurveyPoint, engine)
        }

        fun isMandatory(point: SurveyPoint): Boolean = when (point) {
            is SurveyQuestionSurveyPoint -> point.settings?.isMandatory ?: true
            is SurveyNpsSurveyPoint -> point.settings.mandatory
            is SurveyFormSurveyPoint -> point.settings.fields.any { it.required }
            else -> false
        }

        fun disclaimerSettings(point: SurveyPoint): DisclaimerSettings? = when (point) {
            is SurveyQuestionSurveyPoint -> point.settings?.disclaimerSettings
            is SurveyNpsSurveyPoint -> point.settings.disclaimerSettings
            is SurveyFormSurveyPoint -> point.settings.disclaimerSettings
            is SurveyCtaSurveyPoint -> point.ctaSettings?.disclaimerSettings
            else -> null
        }

        fun suggestedQuestion(point: SurveyPoint) = SuggestedQuestion(point.id, mapSurveyPoint(point))
    }
}
