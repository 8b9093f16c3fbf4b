/*
 * Keeps survey state in three stores and mirrors four parts of it (workspace, user traits, seen
 * events and answered events) into observables. On construction it registers the session and
 * events listeners and clears the event buffer when the stored SDK version differs from the
 * current one. It then loads each observable on the IO dispatcher. Writers that change the seen or
 * answered lists compute the whole new list, write it back to the buffer, then set the matching
 * observable. Seen survey ids, start and end times, last-sent attributes and event histories have
 * no observable and are read, copied and rewritten whole on each call.
 */
package app.survey.answers

import app.events2.AppStore
import app.events2.RespondentEventBuffer
import app.events2.SessionStore
import app.events2.StoreListeners
import app.insets.toNonNullHashMap
import app.surveys.ActiveEvent
import app.survey.events.ActiveEventTracker
import app.traits.UserTrait
import com.talsano.surveys.entities.models.ActiveEventHistory
import com.talsano.surveys.entities.models.RespondentEvent.QuestionAnswered
import com.talsano.surveys.entities.models.RespondentEvent.SurveySeen
import com.talsano.surveys.entities.models.updatedWithNewOccurrence
import com.talsano.surveys.entities.survey.Workspace
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import observable.MutableObservable
import observable.Observable
import survey.api.KeySet
import survey.api.SurveyListProvider
import survey.api.TimingStore

class PersistenceManager @JvmOverloads constructor(
    private val store: AppStore,
    private val synchronizationStore: RespondentEventBuffer,
    private val sessionStore: SessionStore,
    versionProvider: SdkVersionProvider,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : RespondentEventStore, SurveyListProvider, KeySet, TimingStore, ActiveEventTracker {

    private val workspaceObservable = MutableObservable<Workspace?>()
    private val attributesObservable = MutableObservable<List<UserTrait>?>()
    private val seenEventsObservable = MutableObservable<List<SurveySeen>?>()
    private val answeredEventsObservable = MutableObservable<List<QuestionAnswered>?>()
    private val ioScope = CoroutineScope(ioDispatcher)

    private val storeListeners = listOf(
        StoreListeners.session(),
        StoreListeners.events(),
    )

    init {
        store.registerListeners(storeListeners)
        // If SDK version has changed since last run, we clear all events.
        if (!versionProvider.isVersion(store.getSdkVersion())) {
            // The clear runs before the loads below, so after a version change the seen and
            // answered observables start from the cleared buffer.
            synchronizationStore.clear()
            // Storing the current version means a later run on the same version skips the clear.
            store.setSdkVersion(versionProvider.getVersion())
        }

        loadFromStore(workspaceObservable) { sessionStore.getWorkspace() }
        loadFromStore(attributesObservable) { store.getAttributes() }
        loadFromStore(seenEventsObservable) { synchronizationStore.getSeenEvents() }
        loadFromStore(answeredEventsObservable) { synchronizationStore.getAnswerEvents() }
    }

    // Loads on the IO dispatcher, then publishes on the main dispatcher unless a value was already set.
    private fun <T> loadFromStore(
        observable: MutableObservable<T>,
        loader: Callable<T>,
    ) {
        ioScope.launch {
            val data = loader.call()
            withContext(mainDispatcher) {
                // A value set by a writer such as setWorkspace while the load was running wins,
                // and the loaded value is dropped. A loaded null leaves the observable empty.
                observable.emitIfEmpty(data)
            }
        }
    }

    private fun <T> MutableObservable<T>.emitIfEmpty(postValue: T) {
        if (this.value == null) {
            this.value = postValue
        }
    }

    fun getVisitorUuid(): String? = store.getVisitorUuid()

    fun getAttributesObservable(): Observable<List<UserTrait>?> = attributesObservable

    fun getWorkspaceObservable(): Observable<Workspace?> = workspaceObservable

    fun persistQuestionAnswered(answerEvent: QuestionAnswered) {
        with(synchronizationStore) {
            // The buffer is handed the full list, with the existing events followed by the new
            // one, not just the new event.
            val newList = getAnswerEvents() + answerEvent
            addAnswerEvents(newList)
            // Publishes the list it computed rather than reading it back from the buffer, unlike
            // the seen-event writers.
            answeredEventsObservable.value = newList
        }
    }

    /**
     * Marks the id seen, then sets the start time only if none exists, then always overwrites the
     * end time. For example, showing a survey at 1000 and again at 5000 leaves start 1000 and end
     * 5000.
     */
    fun markSurveyShown(surveyId: String, presentationTimeMs: Long) {
        addSeenSurveyId(surveyId)
        recordFirstPresentation(surveyId, presentationTimeMs)
        recordLastPresentation(surveyId, presentationTimeMs)
    }

    fun addSeenSurveyId(surveyId: String) {
        val storeSeen = store.getSeenSurveyIds()
        // Copies the stored set so it can be changed and written back whole. A repeated id returns
        // before any write.
        val seen = HashSet(storeSeen)
        if (seen.contains(surveyId)) return
        seen.add(surveyId)
        store.setSeenSurveyIds(seen)
    }

    fun persistSurveySeen(seenEvent: SurveySeen) {
        with(synchronizationStore) {
            val newList = getSeenEvents() + seenEvent
            addSeenEvents(newList)
            seenEventsObservable.value = getSeenEvents()
        }
    }

    fun removeSurveySeen(seenEvent: SurveySeen) {
        with(synchronizationStore) {
            // Drops every stored seen event with the same uuid. If none match, the unchanged list
            // is still written back and republished.
            addSeenEvents(getSeenEvents().filterNot { it.uuid == seenEvent.uuid })
            seenEventsObservable.value = getSeenEvents()
        }
    }

    fun removeQuestionAnswered(answerEvent: QuestionAnswered) {
        with(synchronizationStore) {
            // An answer is removed only when both the response uuid and the survey point id match,
            // so other answers in the same response stay.
            addAnswerEvents(getAnswerEvents().filterNot { it.responseUuid == answerEvent.responseUuid && it.surveyPointId == answerEvent.surveyPointId })
            answeredEventsObservable.value = getAnswerEvents()
        }
    }

    fun setVisitorUuid(visitorUuid: String) {
        store.setVisitorUuid(visitorUuid)
    }

    fun setWorkspace(workspace: Workspace) {
        sessionStore.setWorkspace(workspace)
        workspaceObservable.value = workspace
    }

    fun isSurveySeen(surveyId: String): Boolean {
        return store.getSeenSurveyIds().contains(surveyId)
    }

    fun recordFirstPresentation(surveyId: String, presentationTimeMs: Long) {
        val starts = HashMap(store.getStartTimes())
        // The start time is recorded once per survey id, and later presentations never move it.
        if (starts.containsKey(surveyId)) return
        starts[surveyId] = presentationTimeMs
        store.setStartTimes(starts)
    }

    fun recordLastPresentation(surveyId: String, presentationTimeMs: Long) {
        val ends = HashMap(store.getEndTimes())
        // The end time is replaced on every call, so it holds the latest presentation.
        ends[surveyId] = presentationTimeMs
        store.setEndTimes(ends)
    }

    // TimingStore implementation
    override val startTimes: Map<String, Long>
        get() = store.getStartTimes()

    override val endTimes: Map<String, Long>
        get() = store.getEndTimes()

    // KeySet implementation
    override val keys: Set<String>
        get() = store.getSeenSurveyIds()

    override fun saveLastSentAttributes(lastSentAttributes: Map<String, String>) {
        val attrs = HashMap(store.getLastSentAttributes())
        // Incoming values replace stored ones with the same key, and other stored keys are kept.
        // For example, stored {a=1, b=2} merged with {b=3} gives {a=1, b=3}.
        attrs.putAll(lastSentAttributes)

        val nonNullAttrs = toNonNullHashMap(attrs)
        store.setLastSentAttributes(nonNullAttrs)
    }

    // RespondentEventStore implementation
    override fun getSurveySeenEvents(): Observable<List<SurveySeen>?> {
        return seenEventsObservable
    }

    override fun getEventHistory(eventName: String): ActiveEventHistory? {
        // Returns the first history whose name matches, or null when none does.
        return store.getEventHistories().firstOrNull { it.eventName == eventName }
    }

    override fun getQuestionAnsweredEvents(): Observable<List<QuestionAnswered>?> {
        return answeredEventsObservable
    }

    /**
     * Runs the same steps as persistSurveySeen.
     */
    override fun saveSurveySeen(seenEvent: SurveySeen) {
        with(synchronizationStore) {
            val newList = getSeenEvents() + seenEvent
            addSeenEvents(newList)
            seenEventsObservable.value = getSeenEvents()
        }
    }

    /**
     * Runs the same steps as persistQuestionAnswered.
     */
    override fun saveQuestionAnswered(answerEvent: QuestionAnswered) {
        with(synchronizationStore) {
            val newList = getAnswerEvents() + answerEvent
            addAnswerEvents(newList)
            answeredEventsObservable.value = newList
        }
    }

    // SurveyListProvider implementation
    override fun getSurveys(): List<UserTrait> {
        // Reads the attributes straight from the store, not from attributesObservable.
        return getStoredAttributes()
    }

    // ActiveEventTracker implementation
    override fun onEventActivated(activeEvent: ActiveEvent) {
        val currentEvents = store.getEventHistories().toMutableList()

        // Only the first history with a matching name is updated. Replacing it at its index keeps
        // the list order, and a new event is appended at the end.
        val existingIndex = currentEvents.indexOfFirst { it.eventName == activeEvent.name }
        if (existingIndex != -1) {
            currentEvents[existingIndex] = currentEvents[existingIndex].updatedWithNewOccurrence(activeEvent.invokeTimeMs)
        } else {
            currentEvents.add(ActiveEventHistory.fromActiveEvent(activeEvent))
        }
        store.setEventHistories(currentEvents)
    }

    fun getAttribute(attribute: String): UserTrait? {
        return store.getAttribute(attribute)
    }

    fun getWorkspace(): Workspace? {
        // Reads the session store directly, so it can return a workspace before
        // workspaceObservable has been loaded.
        return sessionStore.getWorkspace()
    }

    fun getLastSentAttributes(): Map<String, String> {
        return store.getLastSentAttributes()
    }

    fun getStoredAttributes(): List<UserTrait> {
        return store.getAttributes()
    }
}
