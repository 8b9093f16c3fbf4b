/*
 * Decides whether a radio answer's number meets a range condition against the configured numbers.
 * A missing answer matches only HAS_ANY_VALUE.
 */
package displaylogic

import answer.Answer

data class DisplayLogicRangeGroup(
    val condition: RangeCondition,
    val value: List<Long>
) {
    fun matches(answer: Answer.RadioAnswer): Boolean =
        answer.value
            ?.let { answerValue ->
                when (condition) {
                    RangeCondition.IS -> answerValue in value
                    RangeCondition.IS_NOT -> answerValue !in value
                    RangeCondition.IS_BETWEEN -> {
                        // Needs exactly two bounds, both inclusive: value [3, 7] matches answers 3
                        // through 7, and any other list size never matches.
                        if (value.size == 2) {
                            (value[0]..value[1]).contains(answerValue)
                        } else {
                            false
                        }
                    }
                    RangeCondition.HAS_ANY_VALUE -> true
                }
            }
            ?: (condition == RangeCondition.HAS_ANY_VALUE)
}
