package com.talsano.surveys.entities.survey.surveyLogic.single

enum class SurveyLogicSingleCondition { IS, IS_NOT, HAS_ANY_VALUE }

/** Go to [nextPointId] when the chosen answer meets [condition] against [values]. */
data class SurveyPointSingleLogic(val condition: SurveyLogicSingleCondition, val values: List<Long>, val nextPointId: Long?)
