package talsano.logic

import com.talsano.surveys.entities.survey.surveyLogic.display.TextSoldeNo
import com.talsano.surveys.entities.survey.surveyLogic.display.TextSoldeNoGroup
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyLogicTextCondition
import soldeno.SoldeNoTextGroup
import soldeno.TextCondition
import display.logic.TextSoldeNo as TextSoldeNo2

/**
 * Same shape as the single-choice conversion: groups keep their order and groupOperator uses the
 * shared operator mapping.
 */
fun TextSoldeNo.toTextLogic(): TextSoldeNo2 =
    TextSoldeNo2(
        pointId,
        groups.map {
            it.toTextGroup()
        },
        groupOperator.mapLogicOperator()
    )

/**
 * Unlike a single-choice group, a text group also carries its own valueOperator, mapped the same
 * way as the group operator.
 */
fun TextSoldeNoGroup.toTextGroup(): SoldeNoTextGroup =
    SoldeNoTextGroup(
        condition.toTextConditionOperator(),
        value,
        valueOperator.mapLogicOperator()
    )

/**
 * No else branch, so any new SurveyLogicTextCondition entry must be mapped here before the code
 * compiles.
 */
fun SurveyLogicTextCondition.toTextConditionOperator(): TextCondition =
    when (this) {
        SurveyLogicTextCondition.ANSWER_CONTAINS -> TextCondition.ANSWER_CONTAINS
        SurveyLogicTextCondition.ANSWER_DOES_NOT_CONTAIN -> TextCondition.ANSWER_DOES_NOT_CONTAIN
        SurveyLogicTextCondition.QUESTION_IS_ANSWERED -> TextCondition.QUESTION_IS_ANSWERED
        SurveyLogicTextCondition.QUESTION_IS_NOT_ANSWERED -> TextCondition.QUESTION_IS_NOT_ANSWERED
        SurveyLogicTextCondition.HAS_ANY_VALUE -> TextCondition.HAS_ANY_VALUE
    }
