/*
 * Checks a single-choice answer against the configured list: IS needs the answer in the list,
 * IS_NOT needs it absent, and an unanswered (null) value matches only HAS_ANY_VALUE.
 */
package displaylogic

import answer.Answer

data class DisplayLogicSingleChoiceGroup(
    val condition: SingleChoiceCondition,
    val value: List<Long>
) {
    fun matches(answer: Answer.SingleChoiceAnswer): Boolean =
        answer.value
            ?.let { answerValue ->
                when (condition) {
                    SingleChoiceCondition.IS -> answerValue in value
                    SingleChoiceCondition.IS_NOT -> answerValue !in value
                    SingleChoiceCondition.HAS_ANY_VALUE -> true
                }
            }
            ?: (condition == SingleChoiceCondition.HAS_ANY_VALUE)
}
