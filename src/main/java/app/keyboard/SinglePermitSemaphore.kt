/*
 * A semaphore capped at one permit. release adds a permit only when none is available, so repeated
 * releases never raise the count above one. Every multi-permit override throws NoSuchMethodError
 * to push callers toward the single-permit forms, which keep Semaphore's own behaviour.
 */
package app.keyboard

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import androidx.annotation.Keep

class SinglePermitSemaphore(fair: Boolean = false) : Semaphore(1, fair) {
    
    override fun release() {
        if (availablePermits() == 0) {
            super.release()
        }
    }

    @Keep
    override fun acquire(permits: Int) {
        throw NoSuchMethodError("Only one permit is permitted. Use acquire() instead.")
    }

    @Keep
    override fun acquireUninterruptibly(permits: Int) {
        throw NoSuchMethodError("Only one permit is permitted. Use acquireUninterruptibly() instead.")
    }

    @Keep
    override fun tryAcquire(permits: Int): Boolean {
        throw NoSuchMethodError("Only one permit is permitted. Use tryAcquire() instead.")
    }

    @Keep
    override fun tryAcquire(permits: Int, timeout: Long, unit: TimeUnit?): Boolean {
        throw NoSuchMethodError("Only one permit is permitted. Use tryAcquire(timeout, unit) instead.")
    }

    @Keep
    override fun release(permits: Int) {
        throw NoSuchMethodError("Only one permit is permitted. Use release() instead.")
    }
}
