package com.talsano.surveys.entities.survey.questions.question.text

import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyPointTextLogic

data class SurveyPointTextSettings(
    override val isMandatory: Boolean = true,
    override val isCommentMandatory: Boolean? = null,
    override val disclaimerSettings: DisclaimerSettings? = null,
    val maxLength: Int = 0,
    val logic: List<SurveyPointTextLogic>? = null,
) : SurveyQuestionPointSettings()
