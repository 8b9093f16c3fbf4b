/*
 * Holds a process-wide initialized flag. markInitialized sets it unless CrashGuard reports this
 * class as crashing, and hands any throwable to CrashGuard rather than letting it propagate.
 */
package gps.topics

import app.crash.CrashGuard
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

object GpsTopicsManager {
    private val TAG = GpsTopicsManager::class.java.toString()
    private val executor by lazy { Executors.newCachedThreadPool() }
    private val initialized: AtomicBoolean = AtomicBoolean(false)

    @JvmStatic
    fun markInitialized() {
        if (CrashGuard.isCrashing(GpsTopicsManager::class.java)) {
            return
        }
        try {
            initialized.set(true)
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, GpsTopicsManager::class.java)
        }
    }
}
