package display.logic

import soldeno.SoldeNoTextGroup
import operators.GroupOperator
import answer.Answer

data class TextSoldeNo(
    override val pointId: Long,
    val groups: List<SoldeNoTextGroup>,
    val groupOperator: GroupOperator
) : SoldeNo2() {
    /**
     * Non-text answers, null and answers for other points give false. AND over no groups is true;
     * OR over no groups is false.
     */
    override fun isSatisfiedBy(providedAnswer: Answer?): Boolean {
        return (providedAnswer as? Answer.TextAnswer)?.let {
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
