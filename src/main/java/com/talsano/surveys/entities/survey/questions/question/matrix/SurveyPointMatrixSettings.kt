package com.talsano.surveys.entities.survey.questions.question.matrix

import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings
import com.talsano.surveys.entities.survey.surveyLogic.matrix.SurveyPointMatrixLogic

/** A grid: each row (a point answer) takes one of the columns. */
data class SurveyPointMatrixSettings(
    val columns: List<MatrixColumn>,
    override val isMandatory: Boolean = true,
    override val isCommentMandatory: Boolean? = null,
    override val disclaimerSettings: DisclaimerSettings? = null,
    val randomizeAnswers: Boolean? = null,
    val randomizeExceptLast: Boolean? = null,
    val logic: List<SurveyPointMatrixLogic>? = null,
) : SurveyQuestionPointSettings() {
    data class MatrixColumn(val id: Long, val name: String)
}
