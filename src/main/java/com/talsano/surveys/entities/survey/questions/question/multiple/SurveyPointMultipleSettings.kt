package com.talsano.surveys.entities.survey.questions.question.multiple

import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyPointMultipleLogic

data class SurveyPointMultipleSettings(
    override val isMandatory: Boolean = true,
    override val isCommentMandatory: Boolean? = null,
    override val disclaimerSettings: DisclaimerSettings? = null,
    val randomizeAnswers: Boolean? = null,
    val randomizeExceptLast: Boolean? = null,
    val logic: List<SurveyPointMultipleLogic>? = null,
) : SurveyQuestionPointSettings()
