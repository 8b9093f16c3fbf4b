/*
 * Defines a store that collects answered-question and survey-seen respondent events until they are
 * cleared.
 */
package app.events2

import com.talsano.surveys.entities.models.RespondentEvent

interface RespondentEventBuffer {
    fun getAnswerEvents(): List<RespondentEvent.QuestionAnswered>
    fun getSeenEvents(): List<RespondentEvent.SurveySeen>

    fun addAnswerEvents(answerEvents: List<RespondentEvent.QuestionAnswered>)
    fun addSeenEvents(seenEvents: List<RespondentEvent.SurveySeen>)
    fun clear()
}
