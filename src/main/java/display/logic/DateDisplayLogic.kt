/*
 * Decides whether a date display rule is met. Only a TextInputAnswer whose pointId matches gets
 * past the first checks, after which the groups are combined with OR, needing any group satisfied,
 * or AND, needing all.
 */
package display.logic

import displaylogic.DateLogicGroup as DateGroup
import operators.GroupOperator
import answer.Answer

data class DateDisplayLogic(
    override val pointId: Long,
    val groups: List<DateGroup>,
    val groupOperator: GroupOperator
) : DisplayLogic2() {
    override fun isSatisfiedBy(providedAnswer: Answer?): Boolean {
        if (providedAnswer == null || providedAnswer !is Answer.TextInputAnswer) {
            return false
        }
        if (providedAnswer.pointId != pointId) {
            return false
        } else {
            // With no groups, OR yields false and AND yields true.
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
