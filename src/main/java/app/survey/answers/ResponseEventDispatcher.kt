/*
 * Fans survey events out to listeners on the thread behind mainHandler. Each public call posts a
 * task; when it runs, the task reads the stored workspace and keeps plain listeners plus
 * integration listeners whose provider is enabled there. Answer payloads are built per listener,
 * since integrations may exclude input fields, and completion is posted after the answer.
 */
package app.survey.answers

import android.os.Handler
import app.insets.SurveyUrlBuilder
import com.talsano.surveys.entities.survey.Workspace
import com.talsano.surveys.infrastructure.network.SurveyAnswer

class ResponseEventDispatcher(
    private val mainHandler: Handler,
    private val persistenceManager: PersistenceManager,
) {

    var listeners: List<SurveyEventListener> = emptyList()

    /*
    API
     */
    fun submitAnswer(responseUuid: String, visitorUuid: String, answerDetails: AnswerDetails) {
        post { dispatchAnswered(responseUuid, visitorUuid, answerDetails) }
        // Checked at once on the caller's thread, but its task joins the same handler queue after
        // the answered task, so listeners get the answer before the completion.
        dispatchIfFinished(answerDetails.survey.id, answerDetails.answerAction.answers)
    }

    fun notifySurveyShown(surveyName: String) {
        post { dispatchShown(surveyName) }
    }

    fun notifySurveyDismissed(surveyName: String) {
        post { dispatchDismissed(surveyName) }
    }

    /*
    Dispatching
     */

    private fun dispatchShown(surveyName: String) {
        getActiveListeners()
            .forEach { it.onSurveyShown(SurveyDisplayedEvent(surveyName)) }
    }

    private fun dispatchDismissed(surveyName: String) {
        getActiveListeners()
            .forEach { it.onSurveyDismissed(SurveyClosedEvent(surveyName)) }
    }

    private fun dispatchAnswered(responseUuid: String, visitorUuid: String, answerDetails: AnswerDetails) {
        getActiveListeners().forEach {
            // Plain listeners always get input fields; an integration listener gets them only when
            // its workspace integration allows it.
            val inputFieldsEnabled = if (it is IntegrationListener) isInputFieldsEnabled(it) else true
                    val answerEvent = buildAnswerEvent(responseUuid, visitorUuid, answerDetails, inputFieldsEnabled)

                    it.onAnswered(answerEvent)
                }
    }

    private fun dispatchIfFinished(surveyId: String, answers: List<SurveyAnswer>) {
        // Completion is dispatched once, on the first answer marked as finished.
        if (answers.isEmpty()) {
            return
        }

        answers.forEach {
            if (it.finished == true) {
                post { dispatchCompleted(surveyId) }

                return
            }
        }
    }

    private fun dispatchCompleted(surveyId: String) {
        getActiveListeners().forEach { it.onSurveyCompleted(SurveyCompletedEvent(surveyId)) }
    }

    /*
    Helpers
     */

    private fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    private fun buildAnswerEvent(
        responseUuid: String,
        visitorUuid: String,
        answerDetails: AnswerDetails,
        includeInputFields: Boolean,
    ): QuestionAnsweredEvent {
        val payload = AnswerPayloadFactory.createPayload(
            answerDetails.surveyPoint,
            answerDetails.answerAction.answers,
            includeInputFields,
        )
        // Read once here, since each read of the property goes to persistenceManager.
        val workspace = workspace
        val surveyAnswerUrl = SurveyUrlBuilder.buildUrl(
            workspace.panelAnswerUrlTemplate,
            answerDetails.survey.id,
            responseUuid,
        )

        return QuestionAnsweredEvent(
            responseUuid,
            visitorUuid,
            answerDetails.survey.id,
            answerDetails.survey.name,
            answerDetails.surveyPoint.id,
            answerDetails.surveyPoint.title ?: "",
            payload,
            surveyAnswerUrl,
        )
    }

    private val workspace: Workspace
        get() = checkNotNull(persistenceManager.getWorkspace())

    private fun getActiveIntegrationListeners(): List<IntegrationListener> {
        val activeIntegrationsProviders = workspace.integrations
            .filter { it.enabled }
            .map { it.provider }
        return listeners.filterIsInstance<IntegrationListener>()
            .filter { it.provider in activeIntegrationsProviders }
    }

    /**
     * Non-integration listeners always pass; integration listeners pass only when an enabled
     * integration names their provider.
     */
    fun getActiveListeners(): List<SurveyEventListener> = listeners.filter { listener ->
        if (listener !is IntegrationListener) return@filter true

        listener in getActiveIntegrationListeners()
    }

    /**
     * Merges payloads in listener order; on a duplicate key, the later listener's value wins.
     */
    fun getIntegrationPayloads(): Map<String, IntegrationPayload> = getActiveIntegrationListeners()
        .fold(mutableMapOf<String, IntegrationPayload>()) { acc, listener ->
            acc.putAll(listener.getPayloads())
            acc
        }

    /**
     * Uses the first integration with a matching provider, enabled or not; no match gives false.
     */
    private fun isInputFieldsEnabled(integrationListener: IntegrationListener): Boolean = workspace.integrations
        .firstOrNull { it.provider == integrationListener.provider }
        ?.sendInputFields ?: false
}
