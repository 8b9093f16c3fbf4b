package app.survey.answers

import com.talsano.surveys.entities.models.RespondentEvent
import com.talsano.surveys.infrastructure.network.HttpException
import com.talsano.surveys.infrastructure.network.InstalledRequestBody
import com.talsano.surveys.infrastructure.network.QuestionAnsweredRequestBody
import com.talsano.surveys.infrastructure.network.RespondentApi
import com.talsano.surveys.infrastructure.network.SurveySeenRequestBody
import com.talsano.surveys.infrastructure.network.isBadRequestError
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import platform.DeviceInfo
import platform.Logger2

/**
 * Sends the stored respondent events, in order, one at a time; an event leaves the store once the
 * API has it, or once the API refuses it (4xx). Other failures keep it for the next start.
 */
internal class RespondentSender(
    private val persistenceManager: PersistenceManager,
    private val respondentApi: RespondentApi,
    private val deviceInfo: DeviceInfo?,
    private val logger: Logger2,
) {
    private val executor = Executors.newSingleThreadExecutor()
    /** The events being sent or sent, by their keys (a stored event reads back as a new object). */
    private val queued: MutableSet<String> = Collections.synchronizedSet(HashSet())

    fun start() {
        if (persistenceManager.getVisitorUuid() == null) {
            persistenceManager.setVisitorUuid(UUID.randomUUID().toString())
            val installed = RespondentEvent.Installed(deviceInfo?.platform ?: "android")
            executor.execute { send(installed) { respondentApi.sendInstalled(InstalledRequestBody(installed)) } }
        }
        persistenceManager.getSurveySeenEvents().subscribe { events ->
            events.orEmpty().filter { queued.add(key(it)) }.forEach { event ->
                executor.execute {
                    if (send(event) { respondentApi.sendSurveySeen(event.surveyId, SurveySeenRequestBody(event.uuid, event.firstView)) } != FAILED) {
                        persistenceManager.removeSurveySeen(event)
                    }
                }
            }
        }
        persistenceManager.getQuestionAnsweredEvents().subscribe { events ->
            events.orEmpty().filter { queued.add(key(it)) }.forEach { event ->
                executor.execute {
                    val outcome = send(event) { respondentApi.sendQuestionAnswered(event.surveyId, QuestionAnsweredRequestBody(event)) }
                    if (outcome == SENT) persistenceManager.saveLastSentAttributes(event.visitorData.traits)
                    if (outcome != FAILED) persistenceManager.removeQuestionAnswered(event)
                }
            }
        }
    }

    private fun send(event: RespondentEvent, call: () -> Unit): Int = try {
        call()
        logger.log("Sent $event")
        SENT
    } catch (e: Exception) {
        logger.error(e)
        if (e is HttpException && e.isBadRequestError()) REFUSED else FAILED.also { queued.remove(key(event)) }
    }

    private fun key(event: RespondentEvent) = when (event) {
        is RespondentEvent.SurveySeen -> "seen:${event.uuid}"
        is RespondentEvent.QuestionAnswered -> "answered:${event.responseUuid}:${event.surveyPointId}"
        is RespondentEvent.Installed -> "installed"
    }

    private companion object {
        const val SENT = 0
        const val REFUSED = 1
        const val FAILED = 2
    }
}
