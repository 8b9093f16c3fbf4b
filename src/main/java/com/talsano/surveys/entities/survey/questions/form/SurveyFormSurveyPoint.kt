package com.talsano.surveys.entities.survey.questions.form

import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.display.DisplayLogic
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyPointFormLogic

data class SurveyFormField(val id: Long, val fieldType: String, val label: String, val required: Boolean)

data class SurveyFormPointSettings(
    val fields: List<SurveyFormField>,
    val logic: List<SurveyPointFormLogic>? = null,
    val disclaimerSettings: DisclaimerSettings? = null,
    val displayLogic: List<DisplayLogic> = emptyList(),
    val displayLogicOperator: SurveyLogicOperator? = null,
)

/** A form of text fields (name, e-mail, ...). */
data class SurveyFormSurveyPoint(
    override val id: Long,
    override val answerType: String,
    override val title: String?,
    override val description: String?,
    val settings: SurveyFormPointSettings,
) : SurveyPoint() {
    override fun withTitle(title: String) = copy(title = title)
}
