/*
 * Evaluates a text answer against configured substrings or its answered state, with valueOperator
 * choosing whether any or all substrings must pass.
 */
package displaylogic

import answer.Answer
import operators.GroupOperator

data class DisplayLogicTextGroup(
    val condition: TextCondition,
    val value: List<String>,
    val valueOperator: GroupOperator,
) {
    fun matches(answer: Answer.TextAnswer): Boolean {
        val text = answer.value

        return when (condition) {
            TextCondition.ANSWER_CONTAINS -> when (valueOperator) {
                GroupOperator.OR -> value.any { answerContains(text, it) }
                GroupOperator.AND -> value.all { answerContains(text, it) }
            }
            TextCondition.ANSWER_DOES_NOT_CONTAIN -> when (valueOperator) {
                // OR here means at least one substring is absent: with values ["a", "b"] and text
                // "a", this is true while the AND branch below is false.
                GroupOperator.OR -> value.any { !answerContains(text, it) }
                GroupOperator.AND -> value.all { !answerContains(text, it) }
            }
            TextCondition.QUESTION_IS_ANSWERED -> text.isNotBlank()
            TextCondition.QUESTION_IS_NOT_ANSWERED -> text.isBlank()
            TextCondition.HAS_ANY_VALUE -> true
        }
    }

    /**
     * Compares both strings in lowercase, so matching ignores case, and an empty value is found in
     * every answer.
     */
    private fun answerContains(answer: String, value: String) =
        answer.lowercase().contains(value.lowercase())
}
