/*
 * Translates a survey form display-logic entity into the display-logic model. It maps each group's
 * fill condition and field-id operator and passes the field id and point id through unchanged.
 */
package talsano.logic

import com.talsano.surveys.entities.survey.surveyLogic.display.FormDisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.display.FormDisplayLogicGroup
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyLogicFormCondition
import display.logic.FormDisplayLogic as FormDisplayLogic2
import displaylogic.FormCondition
import displaylogic.FormLogicGroup

internal fun mapFormCondition(condition: SurveyLogicFormCondition): FormCondition =
    when (condition) {
        SurveyLogicFormCondition.IS_FILLED_IN -> FormCondition.IS_FILLED_IN
        SurveyLogicFormCondition.IS_NOT_FILLED_IN -> FormCondition.IS_NOT_FILLED_IN
        SurveyLogicFormCondition.HAS_ANY_VALUE -> FormCondition.HAS_ANY_VALUE
    }

/**
 * Unlike date and range groups, a form group carries no value; its field id is paired with its own
 * AND/OR operator.
 */
private fun mapFormGroup(group: FormDisplayLogicGroup): FormLogicGroup =
    FormLogicGroup(
        condition = mapFormCondition(group.condition),
        fieldIdOperator = group.fieldIdOperator.mapLogicOperator(),
        fieldId = group.fieldId
    )

internal fun mapFormDisplayLogic(logic: FormDisplayLogic): FormDisplayLogic2 =
    FormDisplayLogic2(
        pointId = logic.pointId,
        groups = logic.groups.map(::mapFormGroup),
        groupOperator = logic.groupOperator.mapLogicOperator()
    )
