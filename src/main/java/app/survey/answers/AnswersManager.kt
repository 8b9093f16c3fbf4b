/*
 * Records survey display and answer events, stores them and passes answers on to the event
 * dispatcher. surveySeen stores a new response UUID for the survey id in a concurrent map, then
 * saves the seen event in the background. questionAnswered reads that UUID, so surveySeen must run
 * for a survey before any of its questions are answered. Each answer raises the survey's answer
 * count, gets a completion rate and visitor data, is saved, and is then submitted. Save failures
 * are logged, not rethrown.
 */
package app.survey.answers

import com.talsano.surveys.entities.models.RespondentEvent
import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.infrastructure.network.VisitData
import com.talsano.surveys.infrastructure.network.VisitorData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import platform.LogFilter
import platform.Logger2
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal class AnswersManager @JvmOverloads constructor(
    private val persistenceManager: PersistenceManager,
    private val eventManager: ResponseEventDispatcher,
    private val logger: Logger2,
    traitsDifferencesProvider: LogFilter,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private val traitsDifferencesProvider = traitsDifferencesProvider

    // Response UUID per survey id, created when the survey is seen
    private val surveyUuids = ConcurrentHashMap<String, String>()

    fun surveySeen(survey: Survey, shownAt: Long) {
        // This replaces any earlier UUID, so seeing the same survey again starts a new response
        // id.
        surveyUuids[survey.id] = UUID.randomUUID().toString()
        // The caller is not suspended, and the launched job is not kept or awaited.
        CoroutineScope(ioDispatcher).launch {
            try {
                // The flag is true only when the survey was not already recorded as seen; it is
                // read before the writes below.
                val surveySeenEvent = RespondentEvent.SurveySeen(UUID.randomUUID().toString(), survey.id, !persistenceManager.isSurveySeen(survey.id))
                persistenceManager.persistSurveySeen(surveySeenEvent)
                persistenceManager.markSurveyShown(survey.id, shownAt)
                logger.log("`Seen` status of survey ${survey.id} has been saved.")
            } catch (e: Exception) {
                logger.error(IllegalStateException("Could not save the `seen` status of the survey", e))
            }
        }
    }

    /**
     * maxPath counts as the questions still left, e.g. 3 answers with maxPath 2 gives 3/5*100 =
     * 60.0; if both are 0, the double division gives NaN.
     */
    private fun completionRate(answerCount: Int, maxPath: Int): Double {
        val questionsCount = answerCount + maxPath
        return (answerCount.toDouble() / questionsCount) * 100
    }

    suspend fun questionAnswered(
        answerDetails: AnswerDetails,
        overwrite: Boolean,
        maxPath: Int
    ) {
        val surveyPoint = answerDetails.surveyPoint
        val answers = answerDetails.answerAction.answers

        // Answers to smiley_scale questions have their content cleared before they are stored or
        // sent.
        if (surveyPoint.answerType == "smiley_scale") {
            answers.forEach { it.content = null }
        }

        val survey = answerDetails.survey

        // The count is raised before the rate is computed, so the current answer is included.
        survey.incrementAnswerCount()

        val completionRate = completionRate(survey.answerCount, maxPath)

        answers.forEach { it.completionRate = completionRate }

        val visitorData = loadVisitorData()

        val integrationPayloads = eventManager.getIntegrationPayloads()

        // checkNotNull throws IllegalStateException if surveySeen was never called for this survey
        // id.
        val questionAnweredEvent = RespondentEvent.QuestionAnswered.from(
            surveyId = survey.id,
            responseUuid = checkNotNull(surveyUuids[survey.id]),
            questionId = surveyPoint.id,
            visitorData = visitorData,
            visitData = VisitData().apply {
                languageCode = survey.languageCode
            },
            answers = answers,
            stopImmediately = overwrite,
            integrationPayloads = integrationPayloads,
            disclaimerAccepted = answerDetails.disclaimerAccepted
        )

        // The answer is saved before it is submitted; if saving fails, the error is logged and
        // submission still goes ahead.
        saveAnsweredQuestion(questionAnweredEvent, surveyPoint.id)
        eventManager.submitAnswer(
            questionAnweredEvent.responseUuid,
            visitorData.visitorUuid,
            answerDetails
        )
    }

    private suspend fun saveAnsweredQuestion(
        questionAnwered: RespondentEvent.QuestionAnswered,
        questionId: Long
    ) {
        try {
            withContext(ioDispatcher) {
                persistenceManager.persistQuestionAnswered(questionAnwered)
                logger.log("Answer to the question (id: $questionId) has been saved and will be sent.")
            }
        } catch (e: Exception) {
            logger.error(
                IllegalStateException("Could not save the answer to the question with id: $questionId", e)
            )
        }
    }

    /**
     * A visitor UUID is made and stored on first use, and the traits are the differences between
     * the last sent and the stored attributes.
     */
    suspend fun loadVisitorData(): VisitorData = withContext(ioDispatcher) {
        val visitorUuid = persistenceManager.getVisitorUuid() ?: UUID.randomUUID().toString().also {
            persistenceManager.setVisitorUuid(it)
        }
        val traitDifferences = traitsDifferencesProvider.traitsDifferences(persistenceManager.getLastSentAttributes(), persistenceManager.getStoredAttributes())
        VisitorData(visitorUuid, traitDifferences)
    }
}
