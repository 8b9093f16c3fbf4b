package displaylogic

import answer.Answer
import operators.GroupOperator

/** A date answer's display condition ([value] is not compared: a date is answered or not). */
data class DateLogicGroup(val condition: DateCondition, val value: List<String>) {
    fun isSatisfiedBy(answer: Answer.TextInputAnswer): Boolean = when (condition) {
        DateCondition.HAS_ANY_VALUE -> true
        DateCondition.QUESTION_IS_ANSWERED -> answer.value.isNotBlank()
        DateCondition.QUESTION_IS_NOT_ANSWERED -> answer.value.isBlank()
    }
}

/** Whether the fields [fieldId] are filled in, joined by [fieldIdOperator]. */
data class FormLogicGroup(val condition: FormCondition, val fieldIdOperator: GroupOperator, val fieldId: List<Long>) {
    fun isSatisfiedBy(answer: Answer.MultiTextAnswer): Boolean {
        val filled = { id: Long -> answer.value.any { it.id == id && it.text.isNotBlank() } }
        val check = { test: (Long) -> Boolean -> if (fieldIdOperator == GroupOperator.AND) fieldId.all(test) else fieldId.any(test) }
        return when (condition) {
            FormCondition.IS_FILLED_IN -> check(filled)
            FormCondition.IS_NOT_FILLED_IN -> check { !filled(it) }
            FormCondition.HAS_ANY_VALUE -> true
        }
    }
}

/** The columns ([value]) picked in the rows [answerId], the rows joined by [answerIdOperator]. */
data class MatrixLogicGroup(
    val condition: MatrixCondition,
    val value: List<Long>,
    val answerId: List<Long>,
    val answerIdOperator: GroupOperator,
) {
    fun isSatisfiedBy(answer: Answer.IdMapAnswer): Boolean {
        val rowMatches = { row: Long ->
            val column = answer.value.firstOrNull { it.key == row }?.value
            column != null && when (condition) {
                MatrixCondition.IS -> column in value
                MatrixCondition.IS_NOT -> column !in value
                MatrixCondition.IS_BETWEEN -> value.size == 2 && column in value[0]..value[1]
                MatrixCondition.HAS_ANY_VALUE -> true
            }
        }
        return if (answerIdOperator == GroupOperator.AND) answerId.all(rowMatches) else answerId.any(rowMatches)
    }
}

data class MultipleChoiceLogicGroup(val condition: MultipleChoiceCondition, val value: List<Long>) {
    fun isSatisfiedBy(answer: Answer.ChoiceAnswer): Boolean = when (condition) {
        MultipleChoiceCondition.IS_EXACTLY -> answer.value.toSet() == value.toSet()
        MultipleChoiceCondition.INCLUDES_ALL -> answer.value.containsAll(value)
        MultipleChoiceCondition.INCLUDES_ANY -> answer.value.any { it in value }
        MultipleChoiceCondition.DOES_NOT_INCLUDE_ANY -> answer.value.none { it in value }
        MultipleChoiceCondition.HAS_ANY_VALUE -> answer.value.isNotEmpty()
    }
}
