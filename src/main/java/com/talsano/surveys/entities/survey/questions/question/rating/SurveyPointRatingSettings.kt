package com.talsano.surveys.entities.survey.questions.question.rating

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic

/** A scale of answers to pick one from: numbers, shapes or a satisfaction scale. */
abstract class SurveyPointRatingSettings : SurveyQuestionPointSettings() {
    abstract val leftText: String?
    abstract val rightText: String?
    abstract val commentLabel: String?
    abstract val logic: List<SurveyPointRangeLogic>?
}
