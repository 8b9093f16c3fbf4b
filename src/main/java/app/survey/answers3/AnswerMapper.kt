/*
 * Two stateless helpers for survey answers: an index keyed by each answer's possibleAnswer, and a
 * check for a count of exactly three.
 */
package app.survey.answers3

import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer

/** Provides lookups from possibleAnswer to the original answer object. */
internal object AnswerMapper {
    /**
     * When keys repeat, the later answer in the list replaces the earlier one.
     */
    @JvmStatic
    fun indexByPossibleAnswer(answers: List<QuestionPointAnswer>): Map<String, QuestionPointAnswer> =
        answers.fold(HashMap(answers.size)) { index, answer ->
            index.apply { put(answer.possibleAnswer, answer) }
        }

    @JvmStatic
    fun isTriple(answersCount: Int): Boolean = answersCount == 3
}
