package actions

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The stream of actions a view model sends to its screen: emitted events are buffered until the
 * screen collects them, in order.
 */
class ActionQueue<T> {

    private val channel = Channel<T>(Channel.UNLIMITED)

    fun emitEvent(event: T) {
        channel.trySend(event)
    }

    /** Sends the event, suspending while the queue can take no more. */
    suspend fun emitValue(event: T) {
        channel.send(event)
    }

    /** Runs until the collecting coroutine is cancelled. */
    suspend fun collect(collector: FlowCollector<T>): Nothing {
        channel.receiveAsFlow().collect(collector)
        awaitCancellation()
    }
}
