package display.logic

import displaylogic.MatrixLogicGroup as MatrixGroup
import operators.GroupOperator
import answer.Answer

data class MatrixDisplayLogic(
    override val pointId: Long,
    val groups: List<MatrixGroup>,
    val groupOperator: GroupOperator
) : DisplayLogic2() {
    /**
     * A provided answer satisfies the Logic if both pointId match and the nested groups
     * are satisfied according to the group operator.
     */
    override fun isSatisfiedBy(providedAnswer: Answer?): Boolean {
        // Null or a non-matrix answer is rejected before the groups are consulted.
        if (providedAnswer == null || providedAnswer !is Answer.IdMapAnswer) {
            return false
        }
        // The answer must come from the same question as this logic.
        if (providedAnswer.pointId != pointId) {
            return false
        } else {
            // OR needs one satisfied group and AND needs all of them. With no groups, OR is false
            // and AND is true.
            return when (groupOperator) {
                GroupOperator.OR -> {
                    groups.any {
                        it.isSatisfiedBy(providedAnswer)
                    }
                }

                GroupOperator.AND -> {
                    groups.all {
                        it.isSatisfiedBy(providedAnswer)
                    }
                }
            }
        }
    }
}
