package com.talsano.surveys.entities.survey.questions.question.single

import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyPointSingleLogic

data class SurveyPointSingleSettings(
    override val isMandatory: Boolean = true,
    override val isCommentMandatory: Boolean? = null,
    override val disclaimerSettings: DisclaimerSettings? = null,
    val randomizeAnswers: Boolean? = null,
    val randomizeExceptLast: Boolean? = null,
    val logic: List<SurveyPointSingleLogic>? = null,
) : SurveyQuestionPointSettings()
