/*
 * Checks a display rule against one answer, combining the range groups' matches with AND or OR
 * once the answer is a radio answer for this point.
 */
package display.logic

import displaylogic.DisplayLogicRangeGroup
import operators.GroupOperator
import answer.Answer

data class RangeDisplayLogic(
    override val pointId: Long,
    val groups: List<DisplayLogicRangeGroup>,
    val groupOperator: GroupOperator
) : DisplayLogic2() {
    override fun isSatisfiedBy(providedAnswer: Answer?): Boolean {
        // Null or any non-radio answer gives false through the elvis fallback.
        return (providedAnswer as? Answer.RadioAnswer)?.let {
            it.pointId == pointId && when (groupOperator) {
                GroupOperator.AND -> groups.all { group ->
                    group.matches(it)
                }
                GroupOperator.OR -> groups.any { group ->
                    group.matches(it)
                }
            }
        } ?: false
    }
}
