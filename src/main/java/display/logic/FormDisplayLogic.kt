/*
 * Checks a form display rule against an answer. A null answer, an answer that is not a
 * MultiTextAnswer, or one for another pointId fails. Otherwise each FormGroup is tested and the
 * results are joined by the group operator.
 */
package display.logic

import displaylogic.FormLogicGroup as FormGroup
import operators.GroupOperator
import answer.Answer

/** Describes when a question should be displayed, based on a form answer. */
data class FormDisplayLogic(
    override val pointId: Long,
    val groups: List<FormGroup>,
    val groupOperator: GroupOperator
) : DisplayLogic2() {
    override fun isSatisfiedBy(providedAnswer: Answer?): Boolean {
        if (providedAnswer == null || providedAnswer !is Answer.MultiTextAnswer) {
            return false
        }
        if (providedAnswer.pointId != pointId) {
            return false
        } else {
            // Empty groups give false under OR and true under AND, following any and all.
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
