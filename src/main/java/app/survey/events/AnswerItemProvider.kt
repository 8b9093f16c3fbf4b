/*
 * Looks up a question answer item by its Long id, possibly returning null.
 */
package app.survey.events

interface AnswerItemProvider {
    fun getAnswerItem(id: Long): QuestionAnswerItem?
}
