package talsano.logic

import com.talsano.surveys.entities.survey.surveyLogic.display.SingleChoiceSoldeNo
import com.talsano.surveys.entities.survey.surveyLogic.display.SingleChoiceSoldeNoGroup
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyLogicSingleCondition
import soldeno.SoldeNoSingleChoiceGroup
import soldeno.SingleChoiceCondition
import display.logic.SingleChoiceSoldeNo as SingleChoiceSoldeNo2

/**
 * Group order is kept as given, and groupOperator goes through the same operator mapping the other
 * display-logic types use.
 */
fun SingleChoiceSoldeNo.toSingleChoiceLogic(): SingleChoiceSoldeNo2 =
    SingleChoiceSoldeNo2(
        pointId,
        groups.map {
            it.toSingleChoiceGroup()
        },
        groupOperator.mapLogicOperator()
    )

fun SingleChoiceSoldeNoGroup.toSingleChoiceGroup(): SoldeNoSingleChoiceGroup =
    SoldeNoSingleChoiceGroup(
        condition.toSingleConditionOperator(),
        value
    )

/**
 * This when has no else branch, so adding a SurveyLogicSingleCondition entry stops compilation
 * until it is mapped here.
 */
fun SurveyLogicSingleCondition.toSingleConditionOperator(): SingleChoiceCondition =
    when (this) {
        SurveyLogicSingleCondition.IS -> SingleChoiceCondition.IS
        SurveyLogicSingleCondition.IS_NOT -> SingleChoiceCondition.IS_NOT
        SurveyLogicSingleCondition.HAS_ANY_VALUE -> SingleChoiceCondition.HAS_ANY_VALUE
    }
