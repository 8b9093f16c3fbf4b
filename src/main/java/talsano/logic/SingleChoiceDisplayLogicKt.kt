/*
 * Converts single-choice display logic from the surveys entity model into the display.logic model.
 * It keeps the point id, maps every group in order and translates the group operator through
 * mapLogicOperator. Each group's condition is translated constant by constant, while its value is
 * passed through unchanged.
 */
package talsano.logic

import com.talsano.surveys.entities.survey.surveyLogic.display.SingleChoiceDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.SingleChoiceDisplayLogicGroup
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyLogicSingleCondition
import displaylogic.DisplayLogicSingleChoiceGroup
import displaylogic.SingleChoiceCondition
import display.logic.SingleChoiceDisplayLogic as SingleChoiceDisplayLogic2

fun SingleChoiceDisplayLogic.toSingleChoiceLogic(): SingleChoiceDisplayLogic2 =
    SingleChoiceDisplayLogic2(
        pointId,
        groups.map {
            it.toSingleChoiceGroup()
        },
        groupOperator.mapLogicOperator()
    )

fun SingleChoiceDisplayLogicGroup.toSingleChoiceGroup(): DisplayLogicSingleChoiceGroup =
    DisplayLogicSingleChoiceGroup(
        condition.toSingleConditionOperator(),
        value
    )

fun SurveyLogicSingleCondition.toSingleConditionOperator(): SingleChoiceCondition =
    when (this) {
        SurveyLogicSingleCondition.IS -> SingleChoiceCondition.IS
        SurveyLogicSingleCondition.IS_NOT -> SingleChoiceCondition.IS_NOT
        SurveyLogicSingleCondition.HAS_ANY_VALUE -> SingleChoiceCondition.HAS_ANY_VALUE
    }
