/*
 * Maps a survey range display-logic entity into the display-logic model. IS, IS_NOT, IS_BETWEEN
 * and HAS_ANY_VALUE map to like-named constants, group values pass through, and the group operator
 * is converted by mapLogicOperator.
 */
package talsano.logic

import com.talsano.surveys.entities.survey.surveyLogic.display.RangeDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.RangeDisplayLogicGroup
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyLogicRangeCondition
import display.logic.RangeDisplayLogic as RangeDisplayLogic2
import displaylogic.DisplayLogicRangeGroup
import displaylogic.RangeCondition

internal fun mapRangeCondition(condition: SurveyLogicRangeCondition): RangeCondition =
    when (condition) {
        SurveyLogicRangeCondition.IS -> RangeCondition.IS
        SurveyLogicRangeCondition.IS_NOT -> RangeCondition.IS_NOT
        SurveyLogicRangeCondition.IS_BETWEEN -> RangeCondition.IS_BETWEEN
        SurveyLogicRangeCondition.HAS_ANY_VALUE -> RangeCondition.HAS_ANY_VALUE
    }

/**
 * The value is passed on without checking it against the chosen condition.
 */
private fun mapRangeGroup(group: RangeDisplayLogicGroup): DisplayLogicRangeGroup =
    DisplayLogicRangeGroup(
        condition = mapRangeCondition(group.condition),
        value = group.value
    )

/**
 * Each source group yields exactly one target group, in the same order.
 */
internal fun mapRangeDisplayLogic(logic: RangeDisplayLogic): RangeDisplayLogic2 =
    RangeDisplayLogic2(
        pointId = logic.pointId,
        groups = logic.groups.map(::mapRangeGroup),
        groupOperator = logic.groupOperator.mapLogicOperator()
    )
