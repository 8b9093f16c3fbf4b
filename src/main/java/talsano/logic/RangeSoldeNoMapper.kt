package talsano.logic

import com.talsano.surveys.entities.survey.surveyLogic.display.RangeSoldeNo
import com.talsano.surveys.entities.survey.surveyLogic.display.RangeSoldeNoGroup
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyLogicRangeCondition
import display.logic.RangeSoldeNo as RangeSoldeNo2
import soldeno.SoldeNoRangeGroup
import soldeno.RangeCondition

/**
 * One-to-one enum mapping. The exhaustive when fails compilation if the SDK adds a range
 * condition.
 */
internal fun mapRangeCondition(condition: SurveyLogicRangeCondition): RangeCondition =
    when (condition) {
        SurveyLogicRangeCondition.IS -> RangeCondition.IS
        SurveyLogicRangeCondition.IS_NOT -> RangeCondition.IS_NOT
        SurveyLogicRangeCondition.IS_BETWEEN -> RangeCondition.IS_BETWEEN
        SurveyLogicRangeCondition.HAS_ANY_VALUE -> RangeCondition.HAS_ANY_VALUE
    }

/**
 * value is passed through unchanged, whatever the condition, including IS_BETWEEN.
 */
private fun mapRangeGroup(group: RangeSoldeNoGroup): SoldeNoRangeGroup =
    SoldeNoRangeGroup(
        condition = mapRangeCondition(group.condition),
        value = group.value
    )

internal fun mapRangeSoldeNo(logic: RangeSoldeNo): RangeSoldeNo2 =
    RangeSoldeNo2(
        pointId = logic.pointId,
        groups = logic.groups.map(::mapRangeGroup),
        groupOperator = logic.groupOperator.mapLogicOperator()
    )
