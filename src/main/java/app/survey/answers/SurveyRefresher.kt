package app.survey.answers

import app.surveys.TriggerFactory
import com.talsano.surveys.entities.survey.NetworkSurvey
import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.entities.survey.Workspace
import com.talsano.surveys.infrastructure.network.RespondentApi
import com.talsano.surveys.infrastructure.network.WorkspaceApi
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import platform.LocaleProvider
import platform.Logger2

/**
 * Downloads the workspace and stores it with each survey's rules bound to the engine's state. One
 * download runs at a time; a failed one leaves the stored workspace as it was.
 */
class SurveyRefresher internal constructor(
    private val workspaceApi: WorkspaceApi,
    private val respondentApi: RespondentApi,
    private val persistenceManager: PersistenceManager,
    private val localeProvider: LocaleProvider,
    private val triggerFactory: TriggerFactory,
    private val logger: Logger2,
) {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val refreshing = AtomicBoolean(false)

    fun refresh() {
        if (!refreshing.compareAndSet(false, true)) return
        scope.launch {
            try {
                val network = workspaceApi.fetchWorkspace()
                val workspace = Workspace(
                    surveys = network.surveys.map(::toSurvey),
                    integrations = network.integrations,
                    panelAnswerUrlTemplate = network.panelAnswerUrlTemplate,
                    eventSuggestions = network.eventSuggestions,
                    eventSuggestionsEnabled = network.eventSuggestionsEnabled,
                    lastUpdatedAt = Date(),
                )
                withContext(Dispatchers.Main) { persistenceManager.setWorkspace(workspace) }
                logger.log("Workspace refreshed: ${workspace.surveys.size} surveys, locale ${localeProvider.locale}")
            } catch (e: Exception) {
                logger.error(IllegalStateException("Could not refresh the workspace", e))
            } finally {
                refreshing.set(false)
            }
        }
    }

    private fun toSurvey(survey: NetworkSurvey) = Survey(
        id = survey.id,
        name = survey.name,
        points = survey.points,
        displayFilters = triggerFactory.createSurveyTriggers(survey) + triggerFactory.buildAudienceFilters(survey.audience),
        messages = survey.messages,
        colorScheme = survey.colorScheme,
        languageCode = survey.languageCode,
        translations = survey.translations,
    )
}
