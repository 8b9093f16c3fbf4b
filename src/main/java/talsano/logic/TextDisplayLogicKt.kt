/*
 * Converts text display logic from the surveys entity model into the display.logic model,
 * following the same shape as the single-choice converter but with text conditions. Groups keep
 * their order. Each group carries a value plus its own valueOperator, which goes through the same
 * mapLogicOperator as the top-level groupOperator.
 */
package talsano.logic

import com.talsano.surveys.entities.survey.surveyLogic.display.TextDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.TextDisplayLogicGroup
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyLogicTextCondition
import displaylogic.DisplayLogicTextGroup
import displaylogic.TextCondition
import display.logic.TextDisplayLogic as TextDisplayLogic2

fun TextDisplayLogic.toTextLogic(): TextDisplayLogic2 =
    TextDisplayLogic2(
        pointId,
        groups.map {
            it.toTextGroup()
        },
        groupOperator.mapLogicOperator()
    )

fun TextDisplayLogicGroup.toTextGroup(): DisplayLogicTextGroup =
    DisplayLogicTextGroup(
        condition.toTextConditionOperator(),
        value,
        valueOperator.mapLogicOperator()
    )

fun SurveyLogicTextCondition.toTextConditionOperator(): TextCondition =
    when (this) {
        SurveyLogicTextCondition.ANSWER_CONTAINS -> TextCondition.ANSWER_CONTAINS
        SurveyLogicTextCondition.ANSWER_DOES_NOT_CONTAIN -> TextCondition.ANSWER_DOES_NOT_CONTAIN
        SurveyLogicTextCondition.QUESTION_IS_ANSWERED -> TextCondition.QUESTION_IS_ANSWERED
        SurveyLogicTextCondition.QUESTION_IS_NOT_ANSWERED -> TextCondition.QUESTION_IS_NOT_ANSWERED
        SurveyLogicTextCondition.HAS_ANY_VALUE -> TextCondition.HAS_ANY_VALUE
    }
