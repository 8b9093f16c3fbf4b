/*
 * Applies the rule to text answers: a TextAnswer for this point passes when all groups match under
 * AND, or any group matches under OR.
 */
package display.logic

import displaylogic.DisplayLogicTextGroup
import operators.GroupOperator
import answer.Answer

data class TextDisplayLogic(
    override val pointId: Long,
    val groups: List<DisplayLogicTextGroup>,
    val groupOperator: GroupOperator
) : DisplayLogic2() {
    override fun isSatisfiedBy(providedAnswer: Answer?): Boolean {
        return (providedAnswer as? Answer.TextAnswer)?.let {
            // The pointId check short-circuits, so the groups are never evaluated for another
            // point's answer.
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
