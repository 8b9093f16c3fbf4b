package com.talsano.surveys.entities.survey.surveyLogic.form

enum class SurveyLogicFormCondition { IS_FILLED_IN, IS_NOT_FILLED_IN, HAS_ANY_VALUE }

/** Go to [nextPointId] when form field [fieldId] meets [condition]. */
data class SurveyPointFormLogic(val condition: SurveyLogicFormCondition, val fieldId: Long, val nextPointId: Long?)
