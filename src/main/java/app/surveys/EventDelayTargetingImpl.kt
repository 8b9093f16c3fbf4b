/*
 * Holds event occurrences waiting on per-survey delays and runs one coroutine that calls a
 * callback whenever a delay ends. scheduleDelayFor adds waits for the triggers matching the event,
 * recomputes the remaining times and replaces the running job; getQuestions reads the same waits
 * by survey id.
 */
package app.surveys

import app.insets.TimeSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import platform.Logger2

internal class EventDelayTargetingImpl(
    private val timestampProvider: TimeSource,
    private val logger: Logger2,
    mainDispatcher: CoroutineDispatcher,
) : EventDelayTargeting {

    private val scope = CoroutineScope(mainDispatcher)

    private var triggers = emptyList<EventDelayTrigger>()
    /**
     * Can hold several entries for the same event and survey, one per invocation, until
     * removeExpiredEvents prunes them.
     */
    private var delayedEvents = emptyList<DelayedEvent>()
    private var scheduledJob: Job? = null

    /**
     * Starts as a no-op, so delays ending before setOnDelayElapsed is called have no visible
     * effect.
     */
    var onDelayElapsed: () -> Unit = NoOpAction
        private set

    override fun removeExpiredEvents() {
        val now = timestampProvider.getTimeMillis()
        delayedEvents = delayedEvents.filterNot { it.isDelayElapsed(now) }
    }

    override fun setTriggers(triggers: List<EventDelayTrigger>) {
        this.triggers = triggers
        // Cancels pending waits without rescheduling; they resume only on the next
        // scheduleDelayFor.
        scheduledJob?.cancel()
    }

    override fun setOnDelayElapsed(onDelayElapsed: () -> Unit) {
        this.onDelayElapsed = onDelayElapsed
    }

    override fun clear() {
        scheduledJob?.cancel()
        triggers = emptyList()
        delayedEvents = emptyList()
    }

    override fun getQuestions(surveyId: String): List<ActiveEvent> {
        // May include entries whose delay already ended unless removeExpiredEvents ran first;
        // returns an empty list when none match.
        return delayedEvents
            .filter { it.surveyId == surveyId }
            .map { it.activeEvent }
    }

    override fun scheduleDelayFor(activeEvent: ActiveEvent) {
        // Only one job runs at a time; its replacement covers every still-pending entry, old and
        // new.
        scheduledJob?.cancel()
        // Earlier entries with this name take the new history but keep their own invocation time,
        // so their countdown does not restart.
        delayedEvents = delayedEvents.withActiveEvent(activeEvent) + createDelayedEvents(activeEvent)
        val checkpoints = calculateDelays(delayedEvents)
        scheduledJob = scope.launch { scheduleDelays(checkpoints) }
    }

    private fun createDelayedEvents(activeEvent: ActiveEvent): List<DelayedEvent> {
        return triggers.filter { it.eventName == activeEvent.name }
            .map { DelayedEvent(activeEvent, it.surveyId, it.delayMs) }
    }

    private fun calculateDelays(events: List<DelayedEvent>): Set<Long> {
        // A set, so entries with equal remaining time share one checkpoint; those at zero or below
        // are dropped.
        val delaysMs = mutableSetOf<Long>()

        events.forEach {
            val elapsed = timestampProvider.getTimeMillis() - it.activeEvent.invokeTimeMs
            val remainingMs = it.expectedDelayMs - elapsed
            if (remainingMs > 0)
                delaysMs.add(remainingMs)
        }

        return delaysMs
    }

    // Delays are walked in ascending order, each step waiting only for the rest since the previous one.
    private suspend fun scheduleDelays(delays: Set<Long>) {
        var totalDelayMs = 0L
        delays.sorted().forEach {
            // For checkpoints 2000 and 5000 ms this waits 2000, fires, then waits 3000 and fires
            // again.
            val delayStep = it - totalDelayMs
            logger.log("Scheduling event delay: $delayStep ms")
            delay(delayStep)

            logger.log("Event delay elapsed")
            onDelayElapsed()

            totalDelayMs += delayStep
        }
    }

    private fun List<DelayedEvent>.withActiveEvent(activeEvent: ActiveEvent): List<DelayedEvent> =
        map {
            when (it.activeEvent.name) {
                activeEvent.name -> {
                    val historyAdded = it.activeEvent.copy(history = activeEvent.history)
                    it.copy(activeEvent = historyAdded)
                }

                else -> it
            }
        }

    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }
}
