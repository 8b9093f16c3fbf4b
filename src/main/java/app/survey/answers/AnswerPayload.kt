package app.survey.answers

data class AnswerPayload(
    val type: String, // survey_point.answer_type
    val id: Long?, // question_answer.id
    val ids: Set<Long>?, // question_answer.id
    val value: String? // question_answer.content or survey_answer.answer
) {
    /**
     * Prints under the TalsanoAnswer name, not the class name.
     */
    override fun toString(): String {
        return "TalsanoAnswer(type=$type, id=$id, ids=$ids, value=$value)"
    }
}
