package answer

/** A respondent's answer to one survey point, in the shape its question type takes. */
sealed class Answer {
    abstract val pointId: Long

    /** Several picked answers (multiple choice). */
    data class ChoiceAnswer(override val pointId: Long, val answerIds: List<Long>) : Answer()

    /** One column per row (matrix). */
    data class IdMapAnswer(override val pointId: Long, val entries: List<IdEntry>) : Answer()

    /** One text per field (form). */
    data class MultiTextAnswer(override val pointId: Long, val entries: List<TextEntry>) : Answer()

    /** One point of a scale (numerical, smiley, rating, NPS). */
    data class RadioAnswer(override val pointId: Long, val answerId: Long?) : Answer()

    data class SingleChoiceAnswer(override val pointId: Long, val answerId: Long?) : Answer()

    /** Free text. */
    data class TextAnswer(override val pointId: Long, val text: String) : Answer()

    /** A typed value (a date). */
    data class TextInputAnswer(override val pointId: Long, val text: String) : Answer()
}

data class IdEntry(val key: Long, val value: Long)

data class TextEntry(val id: Long, val text: String)
