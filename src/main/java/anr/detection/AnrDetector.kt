/*
 * Polls the system every half second for processes of this app that the ActivityManager lists as
 * not responding, and saves a report when one is found. startMonitoring schedules checkRunnable on
 * a single background thread. Each run calls pollActivityManager, which obtains the
 * ActivityManager through FacebookSdk and passes it to reportAnrIfNeeded. That method captures the
 * main thread's stack and records it in lastMessage, so an unchanged stack seen on later polls is
 * not saved again. Each entry point returns early once CrashGuard has recorded this class, and
 * sends caught errors to CrashGuard.report.
 */
package anr.detection

import android.app.ActivityManager
import android.app.ActivityManager.ProcessErrorStateInfo
import android.content.Context
import android.os.Looper
import android.os.Process

import com.facebook.FacebookSdk

import app.crash.CrashGuard
import app.diagnostics.AnrFileStore
import app.diagnostics.AnrReport

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal object AnrDetector {
    /**
     * Read once; entries from processes with any other uid are skipped, so only this app's own
     * hangs are reported.
     */
    private val uid: Int = Process.myUid()
    /**
     * A single thread runs the scheduled polls one after another, so they never overlap.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Holds the last main-thread stack that was saved. A main thread stuck in the same frames
     * across many 500 ms polls produces one report, not one per poll.
     */
    private var lastMessage: String? = ""
    private val checkRunnable =
        Runnable {
            pollActivityManager()
        }

    @JvmStatic
    fun pollActivityManager() {
        if (CrashGuard.isReported(AnrDetector::class.java)) {
            return
        }
        try {
            try {
                FacebookSdk
                    .l()
                    .getSystemService(Context.ACTIVITY_SERVICE)
                    .let { it as ActivityManager }
                    .also { reportAnrIfNeeded(am = it) }
            } catch (e: Exception) {
                // ignore
            }
        } catch (e: Throwable) {
            CrashGuard.report(e, AnrDetector::class.java)
        }
    }

    @JvmStatic
    fun reportAnrIfNeeded(am: ActivityManager?) {
        if (CrashGuard.isReported(AnrDetector::class.java)) {
            return
        }
        try {
            if (am == null) {
                return
            }
            try {
                val processesInErrorState: List<ProcessErrorStateInfo>? = am.processesInErrorState
                if (processesInErrorState != null) {
                    for (err in processesInErrorState) {
                        // Crash entries and entries from other apps are skipped.
                        if (err.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING ||
                            err.uid != uid
                        ) {
                            continue
                        }
                        val now: String? = AnrFileStore.getStackTrace(Looper.getMainLooper().thread)

                        // Both a changed stack and a reportable thread are required; lastMessage
                        // is updated only when a report is actually saved.
                        if (now != lastMessage && AnrFileStore.isReportableThread(Looper.getMainLooper().thread)) {
                            lastMessage = now
                            AnrReport.Factory.create(err.shortMsg, now).save()
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.report(e, AnrDetector::class.java)
            }
        } catch (e: Throwable) {
            CrashGuard.report(e, AnrDetector::class.java)
        }
    }

    @JvmStatic
    fun startMonitoring() {
        if (CrashGuard.isReported(AnrDetector::class.java)) {
            return
        }
        try {
            // The first check runs at once; each later check starts 500 ms after the previous one
            // ends, whatever that check took.
            scheduler.scheduleWithFixedDelay(
                checkRunnable,
                0,
                500,
                TimeUnit.MILLISECONDS,
            )
        } catch (e: Throwable) {
            CrashGuard.report(e, AnrDetector::class.java)
        }
    }
}
