package display.logic

import answer.Answer

/**
 * Sealed, so every kind of display logic is a subclass that checks one answer.
 */
sealed class DisplayLogic2 {
    /** The pointId of the question from which this come */
    abstract val pointId: Long

    /**
     * Checks if the [providedAnswer] satisfies this logic.
     *
     * @return `true` if [providedAnswer] is of the same type and satisfies this logic.
     */
    abstract fun isSatisfiedBy(providedAnswer: Answer?): Boolean
}
