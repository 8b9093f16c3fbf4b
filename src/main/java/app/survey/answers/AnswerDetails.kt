package app.survey.answers

import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import results.SurveyPointResult

/**
 * Data passed to AnswersManager when a question is answered by a respondent
 */
data class AnswerDetails(
    val answerAction: SurveyPointResult,
    val surveyPoint: SurveyPoint,
    val survey: Survey,
    val disclaimerAccepted: Boolean?,
)
