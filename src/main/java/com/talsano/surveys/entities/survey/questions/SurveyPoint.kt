package com.talsano.surveys.entities.survey.questions

import com.talsano.surveys.entities.survey.SurveyAnswerType

/** A step of a survey: a question or a call to action. */
abstract class SurveyPoint {
    abstract val id: Long
    abstract val answerType: String
    abstract val title: String?
    abstract val description: String?

    abstract fun withTitle(title: String): SurveyPoint

    val surveyAnswerType: SurveyAnswerType get() = SurveyAnswerType.fromValue(answerType)
}

/** A consent text under a question, with an optional checkbox the respondent must tick. */
data class DisclaimerSettings(
    val title: String?,
    val description: String?,
    val checkboxLabel: String?,
    val checkboxVisible: Boolean,
    val checkboxRequired: Boolean,
)
