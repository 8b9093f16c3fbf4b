package com.talsano.surveys.entities.survey.questions.question.rating.shape

import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.question.rating.SurveyPointRatingSettings
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic

data class SurveyPointShapeSettings(
    override val leftText: String? = null,
    override val rightText: String? = null,
    override val commentLabel: String? = null,
    override val isMandatory: Boolean = true,
    override val isCommentMandatory: Boolean? = null,
    override val disclaimerSettings: DisclaimerSettings? = null,
    override val logic: List<SurveyPointRangeLogic>? = null,
) : SurveyPointRatingSettings()
