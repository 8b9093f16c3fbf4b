package com.talsano.surveys.entities.survey.surveyLogic

enum class SurveyLogicOperator { AND, OR }
