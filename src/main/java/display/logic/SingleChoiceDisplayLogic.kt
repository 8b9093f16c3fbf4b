/*
 * Tests whether a single-choice answer for this point satisfies the rule by joining its groups'
 * matches with the group operator.
 */
package display.logic

import displaylogic.DisplayLogicSingleChoiceGroup
import operators.GroupOperator
import answer.Answer

data class SingleChoiceDisplayLogic(
    override val pointId: Long,
    val groups: List<DisplayLogicSingleChoiceGroup>,
    val groupOperator: GroupOperator
) : DisplayLogic2() {
    override fun isSatisfiedBy(providedAnswer: Answer?): Boolean {
        // Null, other answer types or a different pointId give false.
        return (providedAnswer as? Answer.SingleChoiceAnswer)?.let {
            it.pointId == pointId && when (groupOperator) {
                // An empty groups list passes AND but fails OR.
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
