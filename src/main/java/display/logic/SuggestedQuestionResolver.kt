/*
 * Returns the pointId of the first suggested question, in list order, that
 * SuggestedQuestionMatcher matches against the answers, or null when none match.
 */
package display.logic

import answer.Answer
import survey.SuggestedQuestion
import survey.SuggestedQuestionMatcher

object SuggestedQuestionResolver {

    fun findFirstPointId(
        answers: List<Answer>,
        suggestedQuestions: List<SuggestedQuestion>
    ): Long? {
        val suggestedQuestion =
            suggestedQuestions.find { SuggestedQuestionMatcher.matches(it, answers) }
                ?: return null
        return suggestedQuestion.pointId
    }
}
