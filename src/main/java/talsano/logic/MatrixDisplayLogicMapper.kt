/*
 * Translates a survey matrix display-logic entity into the display-logic model. Each group keeps
 * its value and answer id, gets its condition mapped one to one, and has its answer-id operator
 * turned into AND or OR. The point id passes through.
 */
package talsano.logic

import com.talsano.surveys.entities.survey.surveyLogic.display.MatrixDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.MatrixDisplayLogicGroup
import com.talsano.surveys.entities.survey.surveyLogic.matrix.SurveyLogicMatrixCondition
import display.logic.MatrixDisplayLogic as MatrixDisplayLogic2
import displaylogic.MatrixCondition
import displaylogic.MatrixLogicGroup

/**
 * Exhaustive when without else; IS_BETWEEN is passed on as a condition only, with no check of the
 * value here.
 */
internal fun mapMatrixCondition(condition: SurveyLogicMatrixCondition): MatrixCondition =
    when (condition) {
        SurveyLogicMatrixCondition.IS -> MatrixCondition.IS
        SurveyLogicMatrixCondition.IS_NOT -> MatrixCondition.IS_NOT
        SurveyLogicMatrixCondition.IS_BETWEEN -> MatrixCondition.IS_BETWEEN
        SurveyLogicMatrixCondition.HAS_ANY_VALUE -> MatrixCondition.HAS_ANY_VALUE
    }

/**
 * Two operators are mapped per logic: answerIdOperator inside each group and groupOperator across
 * groups, both through mapLogicOperator.
 */
private fun mapMatrixGroup(group: MatrixDisplayLogicGroup): MatrixLogicGroup =
    MatrixLogicGroup(
        condition = mapMatrixCondition(group.condition),
        value = group.value,
        answerId = group.answerId,
        answerIdOperator = group.answerIdOperator.mapLogicOperator()
    )

internal fun mapMatrixDisplayLogic(logic: MatrixDisplayLogic): MatrixDisplayLogic2 =
    MatrixDisplayLogic2(
        pointId = logic.pointId,
        groups = logic.groups.map(::mapMatrixGroup),
        groupOperator = logic.groupOperator.mapLogicOperator()
    )
