/*
 * Runs cancellable coroutine timers on the given dispatcher for screen-based survey targeting.
 */
package app.surveys

import app.insets.TimeSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import platform.Logger2

internal class ScreenDelayTargeting(
    private val timestampProvider: TimeSource,
    private val logger: Logger2,
    mainDispatcher: CoroutineDispatcher,
) {

    private val scope = CoroutineScope(mainDispatcher)
    private var triggers = setOf<ScreenDelayTrigger>()
    private var orientationJob: Job? = null
    private var delayJob: Job? = null

    fun cancelAll() {
        orientationJob?.cancel()
        delayJob?.cancel()
        triggers = emptySet()
    }

    fun scheduleScreenOrientationDelay(onDelayElapsed: () -> Unit) {
        // Restarting cancels any pending wait, so rapid repeated calls fire the callback once,
        // three seconds after the last call.
        delayJob?.cancel()
        delayJob = scope.launch {
            delay(3000L)
            onDelayElapsed()
        }
    }

    fun setTriggers(triggers: Set<ScreenDelayTrigger>) {
        this.triggers = triggers
        // Replacing the triggers cancels the orientation job but leaves a pending delay job
        // running.
        orientationJob?.cancel()
    }
}
