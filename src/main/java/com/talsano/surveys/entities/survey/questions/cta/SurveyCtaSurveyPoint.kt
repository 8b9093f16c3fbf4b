package com.talsano.surveys.entities.survey.questions.cta

import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.display.DisplayLogic

data class CtaSettings(
    val buttonText: String?,
    val link: String?,
    val disclaimerSettings: DisclaimerSettings? = null,
    val displayLogic: List<DisplayLogic> = emptyList(),
    val displayLogicOperator: SurveyLogicOperator? = null,
)

/** A message with one button: next, a link, or close. */
data class SurveyCtaSurveyPoint(
    override val id: Long,
    override val answerType: String,
    override val title: String?,
    override val description: String?,
    val ctaSettings: CtaSettings?,
) : SurveyPoint() {
    override fun withTitle(title: String) = copy(title = title)
}
