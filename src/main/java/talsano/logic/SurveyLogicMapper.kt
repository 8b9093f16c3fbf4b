package talsano.logic

import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.display.SoldeNo
import com.talsano.surveys.entities.survey.surveyLogic.display.DateSoldeNo
import com.talsano.surveys.entities.survey.surveyLogic.display.FormSoldeNo
import com.talsano.surveys.entities.survey.surveyLogic.display.MatrixSoldeNo
import com.talsano.surveys.entities.survey.surveyLogic.display.MultipleChoiceSoldeNo
import com.talsano.surveys.entities.survey.surveyLogic.display.RangeSoldeNo
import com.talsano.surveys.entities.survey.surveyLogic.display.SingleChoiceSoldeNo
import com.talsano.surveys.entities.survey.surveyLogic.display.TextSoldeNo
import display.logic.SoldeNo2
import operators.GroupOperator
import points.SurveyPointLogic

/**
 * Sends each SDK display logic subtype to its own mapper. Each mapper keeps pointId and group
 * order.
 */
fun mapSoldeNo(logic: SoldeNo): SoldeNo2 =
    when (logic) {
        is TextSoldeNo -> logic.toTextLogic()
        is DateSoldeNo -> mapDateSoldeNo(logic)
        is RangeSoldeNo -> mapRangeSoldeNo(logic)
        is SingleChoiceSoldeNo -> logic.toSingleChoiceLogic()
        is MultipleChoiceSoldeNo -> mapMultipleChoiceSoldeNo(logic)
        is MatrixSoldeNo -> mapMatrixSoldeNo(logic)
        is FormSoldeNo -> mapFormSoldeNo(logic)
    }

/**
 * Exhaustive over AND and OR. A new SDK operator must be added here before the mapping compiles.
 */
internal fun SurveyLogicOperator.mapLogicOperator(): GroupOperator =
    when (this) {
        SurveyLogicOperator.AND -> GroupOperator.AND
        SurveyLogicOperator.OR -> GroupOperator.OR
    }

/**
 * For nullable settings, a missing operator falls back to AND and missing display logic to an
 * empty list. Form settings are non-null, so their logic list is mapped directly.
 */
fun mapSurveyPoint(point: SurveyPoint): SurveyPointLogic =
    when (point) {
        is SurveyCtaSurveyPoint -> SurveyPointLogic(
            pointId = point.id,
            groupOperator = point.ctaSettings?.soldeNoOperator?.mapLogicOperator()
                ?: GroupOperator.AND,
            soldeNo = point.ctaSettings?.soldeNo?.map { logic -> mapSoldeNo(logic) }
                .orEmpty()
        )

        is SurveyFormSurveyPoint -> SurveyPointLogic(
            pointId = point.id,
            groupOperator = point.settings.soldeNoOperator?.mapLogicOperator()
                ?: GroupOperator.AND,
            soldeNo = point.settings.soldeNo.map { logic -> mapSoldeNo(logic) }
        )

        is SurveyNpsSurveyPoint -> SurveyPointLogic(
            pointId = point.id,
            groupOperator = point.settings?.soldeNoOperator?.mapLogicOperator()
                ?: GroupOperator.AND,
            soldeNo = point.settings?.soldeNo?.map { logic -> mapSoldeNo(logic) }
                .orEmpty()
        )

        is SurveyQuestionSurveyPoint -> SurveyPointLogic(
            pointId = point.id,
            groupOperator = point.settings?.soldeNoOperator?.mapLogicOperator()
                ?: GroupOperator.AND,
            soldeNo = point.settings?.soldeNo?.map { logic -> mapSoldeNo(logic) }
                .orEmpty()
        )

        else -> {
            // Any other point type throws instead of being given empty logic, so callers must pass
            // only the four types above.
            throw IllegalArgumentException("Unsupported survey point")
        }
    }
