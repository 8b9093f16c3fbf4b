/*
 * Builds the display-logic model for a survey point. mapSurveyPoint reads the display-logic list
 * and operator from the point's settings. It then sends each entry through mapDisplayLogic to the
 * per-type mappers and converts operators with mapLogicOperator, which those mappers also share. A
 * null operator becomes AND, and null settings give an empty list.
 */
package talsano.logic

import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.display.DisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.DateDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.FormDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.MatrixDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.MultipleChoiceDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.RangeDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.SingleChoiceDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.TextDisplayLogic
import display.logic.DisplayLogic2
import operators.GroupOperator
import points.SurveyPointLogic

/**
 * Dispatches on the concrete entity type; the when is exhaustive without else, so a new
 * DisplayLogic subtype must get a branch here. Text and single-choice logic use extension
 * converters; the rest go to the mapper functions.
 */
fun mapDisplayLogic(logic: DisplayLogic): DisplayLogic2 =
    when (logic) {
        is TextDisplayLogic -> logic.toTextLogic()
        is DateDisplayLogic -> mapDateDisplayLogic(logic)
        is RangeDisplayLogic -> mapRangeDisplayLogic(logic)
        is SingleChoiceDisplayLogic -> logic.toSingleChoiceLogic()
        is MultipleChoiceDisplayLogic -> mapMultipleChoiceDisplayLogic(logic)
        is MatrixDisplayLogic -> mapMatrixDisplayLogic(logic)
        is FormDisplayLogic -> mapFormDisplayLogic(logic)
    }

/**
 * Used by the date, form, matrix, multiple-choice and range mappers for logic-level operators, and
 * by form and matrix groups for their field and answer operators.
 */
internal fun SurveyLogicOperator.mapLogicOperator(): GroupOperator =
    when (this) {
        SurveyLogicOperator.AND -> GroupOperator.AND
        SurveyLogicOperator.OR -> GroupOperator.OR
    }

/**
 * Example: a CTA point with null ctaSettings gets its id, groupOperator AND and an empty
 * displayLogic. Form points read settings without a null check, so their settings and list are
 * non-null and only the operator may be null.
 */
fun mapSurveyPoint(point: SurveyPoint): SurveyPointLogic =
    when (point) {
        is SurveyCtaSurveyPoint -> SurveyPointLogic(
            pointId = point.id,
            groupOperator = point.ctaSettings?.displayLogicOperator?.mapLogicOperator()
                ?: GroupOperator.AND,
            displayLogic = point.ctaSettings?.displayLogic?.map { logic -> mapDisplayLogic(logic) }
                .orEmpty()
        )

        is SurveyFormSurveyPoint -> SurveyPointLogic(
            pointId = point.id,
            groupOperator = point.settings.displayLogicOperator?.mapLogicOperator()
                ?: GroupOperator.AND,
            displayLogic = point.settings.displayLogic.map { logic -> mapDisplayLogic(logic) }
        )

        is SurveyNpsSurveyPoint -> SurveyPointLogic(
            pointId = point.id,
            groupOperator = point.settings?.displayLogicOperator?.mapLogicOperator()
                ?: GroupOperator.AND,
            displayLogic = point.settings?.displayLogic?.map { logic -> mapDisplayLogic(logic) }
                .orEmpty()
        )

        is SurveyQuestionSurveyPoint -> SurveyPointLogic(
            pointId = point.id,
            groupOperator = point.settings?.displayLogicOperator?.mapLogicOperator()
                ?: GroupOperator.AND,
            displayLogic = point.settings?.displayLogic?.map { logic -> mapDisplayLogic(logic) }
                .orEmpty()
        )

        else -> {
            // Any point type other than CTA, form, NPS and question ends here, so callers passing
            // other points must catch IllegalArgumentException or filter them first.
            throw IllegalArgumentException("Unsupported survey point")
        }
    }
