/*
 * Holds one answered question with its response, visitor, survey, question text and answer
 * payload.
 */
package app.survey.answers

data class QuestionAnsweredEvent(
    val responseUuid: String,
    val visitorUuid: String,
    val surveyId: String,
    val surveyName: String,
    val questionId: Long,
    val questionText: String,
    val answer: AnswerPayload,
    val panelAnswerUrl: String,
)
