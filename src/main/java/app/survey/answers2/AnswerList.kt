package app.survey.answers2

import app.survey.events.AnswerItemProvider
import app.survey.events.QuestionAnswerItem

class AnswerList : AnswerItemProvider {
    var answers: List<QuestionAnswerItem> = emptyList()

    override fun getAnswerItem(id: Long): QuestionAnswerItem? {
        // Returns the first stored item for that point, or null when none exists.
        return answers.firstOrNull { it.surveyPointId == id }
    }

    fun clear() {
        answers = emptyList()
    }

    // Drops any stored answer for the same point and appends the given one.
    fun removeAnswer(answer: QuestionAnswerItem) {
        answers = answers.filter { it.surveyPointId != answer.surveyPointId } + answer
    }
}
