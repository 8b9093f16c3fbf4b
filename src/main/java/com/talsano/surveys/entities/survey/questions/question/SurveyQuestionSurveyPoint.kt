package com.talsano.surveys.entities.survey.questions.question

import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.display.DisplayLogic

/** One answer a question offers. */
data class QuestionPointAnswer(
    val id: Long,
    val possibleAnswer: String,
    val addingCommentAvailable: Boolean = false,
)

/** What every question's settings have: whether it must be answered, and its comment field. */
abstract class SurveyQuestionPointSettings {
    abstract val isMandatory: Boolean
    abstract val isCommentMandatory: Boolean?
    abstract val disclaimerSettings: DisclaimerSettings?

    /** The display logic of the point, and how its entries join. */
    var displayLogic: List<DisplayLogic> = emptyList()
    var displayLogicOperator: SurveyLogicOperator? = null
}

/** A question with answers to pick or a field to fill, by its answer type. */
data class SurveyQuestionSurveyPoint(
    override val id: Long,
    override val answerType: String,
    override val title: String?,
    override val description: String?,
    val answers: List<QuestionPointAnswer>,
    val settings: SurveyQuestionPointSettings?,
    val inputTextPlaceholder: String? = null,
) : SurveyPoint() {
    override fun withTitle(title: String) = copy(title = title)
}
