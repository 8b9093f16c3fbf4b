package com.talsano.surveys.entities.survey.questions.nps

import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.display.DisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic

data class SurveyNpsPointSettings(
    val leftText: String? = null,
    val rightText: String? = null,
    val mandatory: Boolean = true,
    val addComment: Boolean = false,
    val isCommentMandatory: Boolean? = null,
    val commentLabel: String? = null,
    val logic: List<SurveyPointRangeLogic>? = null,
    val disclaimerSettings: DisclaimerSettings? = null,
    val displayLogic: List<DisplayLogic> = emptyList(),
    val displayLogicOperator: SurveyLogicOperator? = null,
)

/** "How likely are you to recommend ...": a score from 0 to 10. */
data class SurveyNpsSurveyPoint(
    override val id: Long,
    override val answerType: String,
    override val title: String?,
    override val description: String?,
    val settings: SurveyNpsPointSettings,
) : SurveyPoint() {
    override fun withTitle(title: String) = copy(title = title)
}
