/*
 * Records failures under a tag object once enable() has been called, and then may log them and
 * save a CrashShield ANR report. Tags sit in a weak set, so isReported is true only while the tag
 * is still reachable.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import app.diagnostics.AnrReport
import app.diagnostics.CrashLogger
import com.facebook.g_2
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {
    @JvmField
    var enabled = false

    /**
     * Backed by a WeakHashMap, so a tag leaves the set once it is garbage collected.
     */
    @JvmField
    val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(
        WeakHashMap<Any, Boolean>()
    )

    @JvmStatic
    fun enable() { enabled = true }

    // Rethrowing reported failures on the main thread is always switched off.
    @JvmStatic
    fun isReportingEnabled(): Boolean = false

    @JvmStatic
    fun isReported(tag: Any): Boolean = reportedObjects.contains(tag)

    @JvmStatic
    fun report(e: Throwable?, tag: Any) {
        // Until enable() runs, nothing is recorded, so isReported stays false for every tag.
        if (!enabled) {
            return
        }

        reportedObjects.add(tag)

        if (g_2.p()) {
            CrashLogger.logException(e)
            AnrReport.Reporter.build(e, AnrReport.Source.CrashShield).save()
        }
        // Runs whether or not the logging branch ran, but posts nothing while isReportingEnabled
        // returns false.
        rethrowOnMainThread(e)
    }

    @JvmStatic
    fun rethrowOnMainThread(throwable: Throwable?) {
        if (isReportingEnabled()) {
            Handler(Looper.getMainLooper()).post(
                object : Runnable {
                    override fun run() {
                        throw RuntimeException(throwable)
                    }
                }
            )
        }
    }

}
