/*
 * Holds a survey point id, its answer text values and an optional Answer.
 */
package app.survey.events

import answer.Answer

data class QuestionAnswerItem(
    val surveyPointId: Long,
    val answerTextValue: List<String>,
    val answer: Answer?
)
