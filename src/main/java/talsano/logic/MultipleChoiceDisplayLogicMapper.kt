/*
 * Converts a survey multiple-choice display-logic entity into the display-logic model. The five
 * selection conditions are mapped name for name and each group's value is passed on untouched. The
 * logic's group operator becomes an AND or OR GroupOperator, and the point id is carried over as
 * is.
 */
package talsano.logic

import com.talsano.surveys.entities.survey.surveyLogic.display.MultipleChoiceDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.MultipleChoiceDisplayLogicGroup
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyLogicMultipleCondition
import display.logic.MultipleChoiceDisplayLogic as MultipleChoiceDisplayLogic2
import displaylogic.MultipleChoiceCondition
import displaylogic.MultipleChoiceLogicGroup

/**
 * No else branch, so adding a source condition breaks compilation until a target constant is
 * chosen here.
 */
internal fun mapMultipleCondition(condition: SurveyLogicMultipleCondition): MultipleChoiceCondition =
    when (condition) {
        SurveyLogicMultipleCondition.IS_EXACTLY -> MultipleChoiceCondition.IS_EXACTLY
        SurveyLogicMultipleCondition.INCLUDES_ALL -> MultipleChoiceCondition.INCLUDES_ALL
        SurveyLogicMultipleCondition.INCLUDES_ANY -> MultipleChoiceCondition.INCLUDES_ANY
        SurveyLogicMultipleCondition.DOES_NOT_INCLUDE_ANY -> MultipleChoiceCondition.DOES_NOT_INCLUDE_ANY
        SurveyLogicMultipleCondition.HAS_ANY_VALUE -> MultipleChoiceCondition.HAS_ANY_VALUE
    }

/**
 * A multiple-choice group has no operator of its own; only the logic-level groupOperator combines
 * groups.
 */
private fun mapMultipleGroup(group: MultipleChoiceDisplayLogicGroup): MultipleChoiceLogicGroup =
    MultipleChoiceLogicGroup(
        condition = mapMultipleCondition(group.condition),
        value = group.value
    )

/**
 * Each source group yields one target group, in source order.
 */
internal fun mapMultipleChoiceDisplayLogic(logic: MultipleChoiceDisplayLogic): MultipleChoiceDisplayLogic2 =
    MultipleChoiceDisplayLogic2(
        pointId = logic.pointId,
        groups = logic.groups.map(::mapMultipleGroup),
        groupOperator = logic.groupOperator.mapLogicOperator()
    )
