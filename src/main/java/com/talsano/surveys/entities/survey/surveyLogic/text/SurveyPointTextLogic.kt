package com.talsano.surveys.entities.survey.surveyLogic.text

import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator

enum class SurveyLogicTextCondition { ANSWER_CONTAINS, ANSWER_DOES_NOT_CONTAIN, QUESTION_IS_ANSWERED, QUESTION_IS_NOT_ANSWERED, HAS_ANY_VALUE }

/** Go to [nextPointId] when the text meets [condition]; [valueOperator] joins the [values]. */
data class SurveyPointTextLogic(
    val condition: SurveyLogicTextCondition,
    val values: List<String>,
    val valueOperator: SurveyLogicOperator,
    val nextPointId: Long?,
)
