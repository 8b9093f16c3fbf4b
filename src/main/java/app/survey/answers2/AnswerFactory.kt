/*
 * Builds a QuestionAnswerItem for each question type. Each item holds the point id, a list of
 * display texts and a typed answer, or null for no answer.
 */
package app.survey.answers2

import answer.Answer.ChoiceAnswer
import answer.Answer.IdMapAnswer
import answer.Answer.MultiTextAnswer
import answer.Answer.RadioAnswer
import answer.Answer.SingleChoiceAnswer
import answer.Answer.TextAnswer
import answer.Answer.TextInputAnswer
import answer.IdEntry
import answer.TextEntry
import app.survey.events.QuestionAnswerItem

class AnswerFactory {
    fun createEmptyAnswer(pointId: Long): QuestionAnswerItem {
        // No texts and a null answer.
        return QuestionAnswerItem(pointId, emptyList(), null)
    }

    fun createTextAnswer(pointId: Long, answer: String): QuestionAnswerItem {
        return QuestionAnswerItem(pointId, listOf(answer), TextInputAnswer(pointId, answer))
    }

    fun createMultiTextAnswer(pointId: Long, answers: List<Pair<Long, String>>): QuestionAnswerItem {
        val entries = answers.map { TextEntry(it.first, it.second) }
        // The texts live only in the entries, so the display list stays empty.
        return QuestionAnswerItem(pointId, emptyList(), MultiTextAnswer(pointId, entries))
    }

    fun createIdMapAnswer(pointId: Long, answer: Map<Long, Long>): QuestionAnswerItem {
        val entries = answer.map { IdEntry(it.key, it.value) }
        return QuestionAnswerItem(pointId, emptyList(), IdMapAnswer(pointId, entries))
    }

    fun createChoiceAnswer(pointId: Long, answerIds: List<Long>, textValues: List<String>): QuestionAnswerItem {
        val answer = ChoiceAnswer(pointId, answerIds)
        // toList gives a new list, so later changes to the caller's mutable list do not reach the
        // item.
        return QuestionAnswerItem(pointId, textValues.toList(), answer)
    }

    fun createSingleChoiceAnswer(pointId: Long, answerId: Long?, textValue: String?): QuestionAnswerItem {
        val answer = SingleChoiceAnswer(pointId, answerId)
        // A null textValue gives an empty display list and "Yes" gives ["Yes"]. A null answerId is
        // passed on unchanged.
        return QuestionAnswerItem(pointId, listOfNotNull(textValue), answer)
    }

    fun createRadioAnswer(pointId: Long, answerId: Long?, textValue: String?): QuestionAnswerItem {
        val answer = RadioAnswer(pointId, answerId)
        return QuestionAnswerItem(pointId, listOfNotNull(textValue), answer)
    }

    fun createFreeTextAnswer(pointId: Long, answer: String): QuestionAnswerItem {
        // This matches createTextAnswer except that it wraps a TextAnswer rather than a
        // TextInputAnswer.
        return QuestionAnswerItem(pointId, listOf(answer), TextAnswer(pointId, answer))
    }
}
