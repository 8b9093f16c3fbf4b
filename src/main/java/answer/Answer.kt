package answer

/** A respondent's answer to one survey point, in the shape its question type takes. */
sealed class Answer {
    abstract val pointId: Long

    /** Several picked answers (multiple choice). */
    data class ChoiceAnswer(override val pointId: Long, val value: List<Long>) : Answer()

    /** One column per row (matrix). */
    data class IdMapAnswer(override val pointId: Long, val value: List<IdEntry>) : Answer()

    /** One text per field (form). */
    data class MultiTextAnswer(override val pointId: Long, val value: List<TextEntry>) : Answer()

    /** One point of a scale (numerical, smiley, rating, NPS). */
    data class RadioAnswer(override val pointId: Long, val value: Long?) : Answer()

    data class SingleChoiceAnswer(override val pointId: Long, val value: Long?) : Answer()

    /** Free text. */
    data class TextAnswer(override val pointId: Long, val value: String) : Answer()

    /** A typed value (a date). */
    data class TextInputAnswer(override val pointId: Long, val value: String) : Answer()
}

/** A matrix row ([key]) and the column picked for it ([value]). */
data class IdEntry(val key: Long, val value: Long)

/** A form field and its text. */
data class TextEntry(val id: Long, val text: String)
