package survey

import answer.Answer
import points.SurveyPointLogic

/** A point that may come next, with the display logic that decides whether it does. */
data class SuggestedQuestion(val pointId: Long, val logic: SurveyPointLogic)

object SuggestedQuestionMatcher {
    /** No display logic always shows; otherwise each logic is met by the answer to its point. */
    fun matches(question: SuggestedQuestion, answers: List<Answer>): Boolean {
        val logic = question.logic
        if (logic.displayLogic.isEmpty()) return true
        val met = { displayLogic: display.logic.DisplayLogic2 -> answers.any { displayLogic.isSatisfiedBy(it) } }
        return when (logic.groupOperator) {
            operators.GroupOperator.AND -> logic.displayLogic.all(met)
            operators.GroupOperator.OR -> logic.displayLogic.any(met)
        }
    }
}
