/*
 * Declares storage for respondent events: answered and seen events are saved one at a time and
 * read back as observable, nullable lists.
 */
package app.survey.answers

import observable.Observable
import com.talsano.surveys.entities.models.RespondentEvent

interface RespondentEventStore {
    fun saveLastSentAttributes(lastSentAttributes: Map<String, String>)
    fun getQuestionAnsweredEvents(): Observable<List<RespondentEvent.QuestionAnswered>?>
    fun getSurveySeenEvents(): Observable<List<RespondentEvent.SurveySeen>?>
    fun saveQuestionAnswered(answerEvent: RespondentEvent.QuestionAnswered)
    fun saveSurveySeen(seenEvent: RespondentEvent.SurveySeen)
}
