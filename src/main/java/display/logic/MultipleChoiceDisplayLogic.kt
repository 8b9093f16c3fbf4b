/*
 * Checks a multiple-choice display rule: the answer must be a ChoiceAnswer for this pointId, and
 * then OR needs any group satisfied while AND needs every group satisfied.
 */
package display.logic

import displaylogic.MultipleChoiceLogicGroup as MultipleChoiceGroup
import operators.GroupOperator
import answer.Answer

data class MultipleChoiceDisplayLogic(
    override val pointId: Long,
    val groups: List<MultipleChoiceGroup>,
    val groupOperator: GroupOperator
) : DisplayLogic2() {
    override fun isSatisfiedBy(providedAnswer: Answer?): Boolean {
        if (providedAnswer == null || providedAnswer !is Answer.ChoiceAnswer) {
            return false
        }
        if (providedAnswer.pointId != pointId) {
            return false
        } else {
            // An empty group list makes OR fail and AND pass; any stops at the first true group,
            // all at the first false one.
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
