/*
 * Converts a survey date display-logic entity into the display-logic model: each group's condition
 * is translated constant by constant, its value passed through, and the group operator turned into
 * AND or OR.
 */
package talsano.logic

import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyLogicDateCondition
import com.talsano.surveys.entities.survey.surveyLogic.display.DateDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.DateDisplayLogicGroup
import display.logic.DateDisplayLogic as DateDisplayLogic2
import displaylogic.DateCondition
import displaylogic.DateLogicGroup

/**
 * The when has no else, so a new source condition fails compilation until it gets a target here.
 */
internal fun mapDateCondition(condition: SurveyLogicDateCondition): DateCondition =
    when (condition) {
        SurveyLogicDateCondition.HAS_ANY_VALUE -> DateCondition.HAS_ANY_VALUE
        SurveyLogicDateCondition.QUESTION_IS_ANSWERED -> DateCondition.QUESTION_IS_ANSWERED
        SurveyLogicDateCondition.QUESTION_IS_NOT_ANSWERED -> DateCondition.QUESTION_IS_NOT_ANSWERED
    }

private fun mapDateGroup(group: DateDisplayLogicGroup): DateLogicGroup =
    DateLogicGroup(
        condition = mapDateCondition(group.condition),
        value = group.value
    )

/**
 * Group order is kept; an empty groups list yields an empty list.
 */
internal fun mapDateDisplayLogic(logic: DateDisplayLogic): DateDisplayLogic2 =
    DateDisplayLogic2(
        pointId = logic.pointId,
        groups = logic.groups.map(::mapDateGroup),
        groupOperator = logic.groupOperator.mapLogicOperator()
    )
