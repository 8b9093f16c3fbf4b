package com.talsano.surveys.entities.survey.surveyLogic.matrix

enum class SurveyLogicMatrixCondition { IS, IS_NOT, IS_BETWEEN, HAS_ANY_VALUE }

/** Go to [nextPointId] when row [rowId] has a column that meets [condition] against [values]. */
data class SurveyPointMatrixLogic(
    val condition: SurveyLogicMatrixCondition,
    val rowId: Long,
    val values: List<Long>,
    val nextPointId: Long?,
)
