package app.survey.answers

import app.survey.answers2.AnswerList
import com.talsano.surveys.entities.survey.Survey

/** The survey on screen and the answers given to it so far. */
class SurveyCacheStore(private val persistenceManager: PersistenceManager, private val answerList: AnswerList) {
    var survey: Survey? = null
        private set

    fun start(survey: Survey) {
        this.survey = survey
        answerList.clear()
    }

    fun clear() {
        survey = null
        answerList.clear()
    }

    fun isSeenBefore(surveyId: String) = persistenceManager.isSurveySeen(surveyId)
}
