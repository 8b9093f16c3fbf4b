package com.talsano.surveys.entities.survey.questions.question.date

import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings
import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyPointDateLogic

data class SurveyPointDateSettings(
    override val isMandatory: Boolean = true,
    override val isCommentMandatory: Boolean? = null,
    override val disclaimerSettings: DisclaimerSettings? = null,
    val addComment: Boolean = false,
    val logic: List<SurveyPointDateLogic>? = null,
) : SurveyQuestionPointSettings()
