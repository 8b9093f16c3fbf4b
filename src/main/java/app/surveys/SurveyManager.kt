/*
 * Decides when a survey is shown: it holds the current workspace's surveys and hands one to the
 * display engine whenever something relevant changes. Changes to the workspace, attributes, locale
 * and orientation, the engine's challenge callback and the event-delay callback all lead into
 * challengeSurveys. trackEvent feeds user events into the same path. State updates and each
 * selection run under one shared lock; JVM monitors are reentrant, so nested challengeSurveys
 * calls inside locked blocks do not deadlock.
 */
package app.surveys

import app.insets.OrientationProvider
import app.insets.TimeSource
import app.survey.answers.PersistenceManager
import app.survey.conditions.SurveyTriggerCondition
import app.survey.events.ActiveEventListener
import app.survey.events.ActiveEventTracker
import app.survey.events.SurveyEventObserver
import app.survey.events.SurveyStore
import app.survey.events.VisibilityListener
import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.entities.survey.Workspace
import com.talsano.surveys.entities.survey.eventDelayTriggers
import com.talsano.surveys.entities.survey.screenDelayTriggers
import platform.LocaleProvider
import platform.Logger2
import presentation.DisplayEngine
import survey.api.TimingStore

internal class SurveyManager(
    private val displayEngine: DisplayEngine,
    private val activeScreenStore: SurveyEventObserver,
    private val activeEventStore: ActiveEventListener,
    private val presentationStateStore: VisibilityListener,
    private val activeEventHistoryStore: ActiveEventTracker,
    private val screenDelayTargeting: ScreenDelayTargeting,
    private val eventDelayTargeting: EventDelayTargeting,
    private val suggestionsRepository: SurveyStore,
    private val presentationTimesProvider: TimingStore,
    private val timestampProvider: TimeSource,
    private val logger: Logger2,
    persistenceManager: PersistenceManager,
    localeProvider: LocaleProvider,
    screenOrientationProvider: OrientationProvider,
) {
    /**
     * Last workspace received, kept untranslated so a later locale change can re-translate it.
     */
    private var workspace: Workspace? = null
    private val lock = Object()
    /**
     * Surveys currently considered for display; an empty list means no survey can be chosen.
     */
    private var surveys: List<Survey> = emptyList()

    init {
        // The engine can ask for a new selection itself, for example after a survey ends.
        displayEngine.setOnChallenge { challengeSurveys() }

        // Order matters: surveys, delay triggers and suggestions are refreshed before the
        // challenge so selection sees the new workspace. A null workspace clears all three.
        persistenceManager.getWorkspaceObservable().subscribe { workspace ->
            synchronized(lock) {
                this.workspace = workspace
                applySurveys(workspace)
                applyDelayTriggers(workspace)
                applySuggestions(workspace)
                challengeSurveys()
            }
        }

        // Attribute changes only re-run selection, because audience conditions read them lazily.
        persistenceManager.getAttributesObservable().subscribe {
            challengeSurveys()
        }

        localeProvider.localeFlow.subscribe { locale ->
            synchronized(lock) {
                logger.log("Locale changed: $locale")
                // With no workspace yet this sets surveys to empty. Delay triggers and suggestions
                // keep the untranslated workspace.
                applySurveys(workspace?.translatedTo(locale))
                challengeSurveys()
            }
        }

        // Orientation changes do not re-check at once; the screen-delay targeting waits first,
        // then calls back.
        screenOrientationProvider.getOrientationFlow().subscribe {
            screenDelayTargeting.scheduleScreenOrientationDelay {
                challengeSurveys()
            }
        }

        eventDelayTargeting.setOnDelayElapsed {
            synchronized(lock) {
                challengeSurveys()
                // Expired events are removed after the challenge, so a delay that has just elapsed
                // can still match once.
                eventDelayTargeting.removeExpiredEvents()
            }
        }
    }

    /**
     * Loops through all event trigger conditions to check whether any of them matches the [event]
     * in order to decide if a delay should be scheduled for the event.
     */
    private fun anyEventTriggerMatches(event: ActiveEvent) = surveys.flatMap { it.displayFilters }
        .filterIsInstance<SurveyTriggerCondition>()
        .any { it.hasDelayedTriggerMatch(event) }

    /**
     * Checks the surveys list for any suitable survey and shows it on screen.
     */
    fun challengeSurveys() = synchronized(lock) {
        val times = presentationTimesProvider.endTimes
        // compareValues puts null first, so surveys without a recorded end time come first, then
        // the earliest end times. For example, end times {A: 500, B: null, C: 100} give the order
        // B, C, A, and the first one whose conditions pass wins.
        val survey = surveys
            .map { it to times[it.id] }
            .sortedWith { o1, o2 -> compareValues(o1.second, o2.second) }
            .firstOrNull { it.first.canBeDisplayed() }
            ?.first

        // Clears the active event after each check, so an event set by trackEvent counts only for
        // the challenge it triggers itself.
        activeEventStore.onEventChanged(null)
        // Nothing is shown while another survey is on screen; the survey is marked visible and its
        // state reset before display.
        if (survey != null && !displayEngine.isDisplaying) {
            logger.log("Survey ready to show: $survey")
            presentationStateStore.onVisibilityChanged(true)
            survey.resetState()
            displayEngine.show(survey)
        }
    }

    /**
     * Receives an event and launches the survey matching process.
     */
    fun trackEvent(eventName: String, eventProperties: Map<String, String>) = synchronized(lock) {
        // The timestamp and the history are read before this occurrence is recorded, so the
        // event's history excludes itself.
        val eventTimestamp = timestampProvider.getTimeMillis()
        val eventHistory = activeEventHistoryStore.getEventHistory(eventName)
        val event = ActiveEvent(
            name = eventName,
            properties = eventProperties,
            invokeTimeMs = eventTimestamp,
            history = eventHistory,
        )
        activeEventStore.onEventChanged(event)
        // A delay is scheduled only if some survey's trigger condition wants a delayed match for
        // this event.
        if (anyEventTriggerMatches(event)) {
            eventDelayTargeting.scheduleDelayFor(event)
        }
        challengeSurveys()
        // Recorded in the history only after the challenge has run.
        activeEventHistoryStore.onEventActivated(event)

        suggestionsRepository.addActiveEvent(event)
    }

    private fun applyDelayTriggers(workspace: Workspace?) {
        // A null workspace cancels all pending screen delays and event delays.
        if (workspace == null) {
            screenDelayTargeting.cancelAll()
            eventDelayTargeting.clear()
        } else {
            screenDelayTargeting.setTriggers(workspace.screenDelayTriggers)
            eventDelayTargeting.setTriggers(workspace.eventDelayTriggers)
        }
    }

    private fun applySuggestions(workspace: Workspace?) {
        if (workspace == null) {
            suggestionsRepository.clear()
        } else {
            suggestionsRepository.setWorkspace(workspace)
        }
    }

    private fun applySurveys(workspace: Workspace?) {
        // Surveys are taken straight from the workspace, which may be a translated copy.
        surveys = workspace?.surveys ?: emptyList()
    }
}
