package com.talsano.surveys.entities.survey.surveyLogic.range

enum class SurveyLogicRangeCondition { IS, IS_NOT, IS_BETWEEN, HAS_ANY_VALUE }

/** Go to [nextPointId] when the picked point of a scale meets [condition] against [values]. */
data class SurveyPointRangeLogic(val condition: SurveyLogicRangeCondition, val values: List<Long>, val nextPointId: Long?)
