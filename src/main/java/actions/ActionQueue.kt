package actions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The stream of actions a view model sends to its screen: emitted events are buffered until the
 * screen collects them, in order.
 */
class ActionQueue<T> {

    private val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)

    fun emitEvent(event: T) {
        flow.tryEmit(event)
    }

    /** Runs until the collecting coroutine is cancelled. */
    suspend fun collect(collector: FlowCollector<T>): Nothing = flow.collect(collector)
}
