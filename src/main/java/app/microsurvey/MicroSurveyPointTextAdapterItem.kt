package app.microsurvey

import app.survey.header.Header

/** One text field of a text question: the question itself, or a follow-up question after it. */
data class MicroSurveyPointTextAdapterItem(
    val itemUuid: String,
    val header: Header,
    val answer: Answer,
    val maxAnswerCharacterCount: Int,
) {
    class Answer(var text: String, val inputHint: String?)
}
