/*
 * Decides which event names and property names are new to the current workspace and reports them
 * to the suggestions API. setWorkspace loads the known suggestions and the enabled flag, and each
 * addActiveEvent builds a suggestion holding only what is neither known nor already sent. That
 * suggestion is sent in a background coroutine and merged into sentSuggestions, so it is not sent
 * again. An HTTP failure stops further sends until clear, which resets all state and cancels sends
 * still in flight.
 */
package app.events2

import app.survey.events.SurveyStore
import app.surveys.ActiveEvent
import com.talsano.surveys.entities.models.EventSuggestion
import com.talsano.surveys.entities.models.withMergedPropertiesFrom
import com.talsano.surveys.entities.survey.Workspace
import com.talsano.surveys.infrastructure.network.HttpException
import com.talsano.surveys.infrastructure.network.SuggestionsApi
import com.talsano.surveys.infrastructure.network.toRequestBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import platform.Logger2

internal class SuggestionsRepository(
    private val suggestionsApi: SuggestionsApi,
    private val logger: Logger2,
    private val ioDispatcher: CoroutineDispatcher,
) : SurveyStore {

    /**
     * SupervisorJob keeps one failing send from cancelling the scope or other sends, and
     * cancelChildren in clear stops pending sends while the scope stays reusable.
     */
    private val scope = CoroutineScope(ioDispatcher + SupervisorJob())
    private var suggestions = emptyList<EventSuggestion>()
    /**
     * Holds what this repository has already reported in this session, so the same event or
     * properties are not suggested twice.
     */
    private var sentSuggestions = emptyList<EventSuggestion>()
    private var suggestionsEnabled: Boolean = false
    private var httpErrorOccurred: Boolean = false

    override fun addActiveEvent(activeEvent: ActiveEvent) {
        // A null result means the event holds nothing new, so nothing is sent.
        val eventSuggestion = buildSuggestion(activeEvent) ?: return
        if (suggestionsEnabled && !httpErrorOccurred) {
            sendSuggestion(eventSuggestion)
            // The suggestion is recorded as sent at once, before the request finishes, so a failed
            // send is not retried for the same names.
            mergeSuggestion(eventSuggestion)
        }
    }

    override fun setWorkspace(workspace: Workspace) {
        suggestions = workspace.eventSuggestions
        suggestionsEnabled = workspace.eventSuggestionsEnabled
    }

    override fun clear() {
        suggestions = emptyList()
        sentSuggestions = emptyList()
        suggestionsEnabled = false
        httpErrorOccurred = false
        scope.coroutineContext.cancelChildren()
    }

    private fun mergeSuggestion(suggestion: EventSuggestion) {
        val index = sentSuggestions.indexOfFirst { it.name == suggestion.name }
        // If "purchase" with [price] was already sent and "purchase" with [currency] arrives, that
        // entry is replaced by the merged one; otherwise the suggestion is appended. The ArrayList
        // copy leaves the previous list unchanged.
        sentSuggestions = if (index != -1) {
            val newPropertyNames = ArrayList(sentSuggestions)
            newPropertyNames[index] = newPropertyNames[index].withMergedPropertiesFrom(suggestion)
            newPropertyNames
        } else {
            sentSuggestions + suggestion
        }
    }

    private fun collectPropertyNames(activeEvent: ActiveEvent): List<String> {
        val knownPropertyNames: List<String> =
            suggestions.find { it.name == activeEvent.name }?.properties ?: emptyList()
        val sentPropertyNames: List<String> =
            sentSuggestions.find { it.name == activeEvent.name }?.properties ?: emptyList()
        // For properties {price, currency, qty}, known [price] and sent [qty], this yields
        // [currency].
        val propertyNames =
            activeEvent.properties.keys - knownPropertyNames.toSet() - sentPropertyNames.toSet()
        return propertyNames.toList()
    }

    private fun buildSuggestion(activeEvent: ActiveEvent): EventSuggestion? {
        // An unknown event name yields a full suggestion from the event; a known name yields only
        // its new property names, or null if there are none.
        return if (hasSuggestionFor(activeEvent.name)) {
            val propertyNames = collectPropertyNames(activeEvent)
            if (propertyNames.isNotEmpty()) EventSuggestion(activeEvent.name, propertyNames)
            else null
        } else EventSuggestion.fromActiveEvent(activeEvent)
    }

    private fun hasSuggestionFor(eventName: String): Boolean {
        return suggestions.any { it.name == eventName } ||
            sentSuggestions.any { it.name == eventName }
    }

    private fun logError(exception: Exception) {
        logger.error(Exception("Failed to send an event suggestion.", exception))
    }

    private fun sendSuggestion(suggestion: EventSuggestion) {
        scope.launch(ioDispatcher) {
            try {
                suggestionsApi.sendEventSuggestion(suggestion.toRequestBody())
            } catch (exception: HttpException) {
                // Rethrows instead of handling when the scope has been cancelled meanwhile
                ensureActive()
                httpErrorOccurred = true
                logError(exception)
            } catch (exception: Exception) {
                // Other failures are logged but do not block later sends.
                ensureActive()
                logError(exception)
            }
        }
    }
}
