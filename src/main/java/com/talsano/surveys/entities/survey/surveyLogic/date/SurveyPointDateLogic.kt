package com.talsano.surveys.entities.survey.surveyLogic.date

enum class SurveyLogicDateCondition { HAS_ANY_VALUE, QUESTION_IS_ANSWERED, QUESTION_IS_NOT_ANSWERED }

data class SurveyPointDateLogic(val condition: SurveyLogicDateCondition, val nextPointId: Long?)
