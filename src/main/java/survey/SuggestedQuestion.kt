package survey

import answer.Answer
import points.SurveyPointLogic

/** A point that may come next, with the display logic that decides whether it does. */
data class SuggestedQuestion(val pointId: Long, val logic: SurveyPointLogic)

object SuggestedQuestionMatcher {
    /** No display logic always shows; otherwise each logic is met by the answer to its point. */
    fun matches(question: SuggestedQuestion, answers: List<Answer>): Boolean {
        val logic = question.logic
        if (logic.soldeNo.isEmpty()) return true
        val met = { soldeNo: display.logic.SoldeNo2 -> answers.any { soldeNo.isSatisfiedBy(it) } }
        return when (logic.groupOperator) {
            operators.GroupOperator.AND -> logic.soldeNo.all(met)
            operators.GroupOperator.OR -> logic.soldeNo.any(met)
        }
    }
}
