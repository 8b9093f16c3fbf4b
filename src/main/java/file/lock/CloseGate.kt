/*
 * Counts active holders of a resource and runs closeAction once, when the count returns to zero
 * after the last unblock(). block() fails once the gate has closed, so each successful block()
 * needs exactly one unblock().
 */
package file.lock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class CloseGate(private val closeAction: () -> Unit) {

    private val blockCount = AtomicInteger(0)

    private val closed = AtomicBoolean(false)

    fun block(): Boolean =
        synchronized(this) {
            if (isClosed) {
                return false
            }
            blockCount.incrementAndGet()
            true
        }

    val isClosed: Boolean
        get() = closed.get()

    fun unblock() {
        synchronized(this) {
            blockCount.decrementAndGet()
            if (blockCount.get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
            // compareAndSet lets closeAction run at most once. For example, block, block, unblock,
            // unblock runs it on the second unblock.
            if (blockCount.get() == 0 && closed.compareAndSet(false, true)) {
                closeAction()
            }
        }
    }
}
