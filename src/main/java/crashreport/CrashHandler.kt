/*
 * Installs a process-wide uncaught exception handler that stores crash reports and then forwards
 * to whichever handler was installed before it, and uploads stored reports. enable may send cached
 * reports first, then installs the handler only once. sendCachedReports reads files from
 * AnrFileStore, keeps valid reports, sorts them and sends at most five. Those reports are marked
 * sent only when the response's b() is null and its body holds success true.
 */
package crashreport

import android.util.Log
import app.diagnostics.AnrFileStore
import app.diagnostics.AnrReport
import app.diagnostics.CrashLogger
import com.facebook.g_2
import com.facebook.k_2
import org.json.JSONArray
import org.json.JSONException
import settings.SdkSettings

class CrashHandler private constructor(
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    companion object {
        val TAG = CrashHandler::class.java.canonicalName
        private var instance: CrashHandler? = null

        /**
         * Synchronized so two concurrent calls cannot both see instance as null and install two
         * handlers.
         */
        @Synchronized
        fun enable() {
            if (g_2.p()) {
                sendCachedReports()
            }
            if (instance != null) {
                Log.w(TAG, "Already enabled!")
                return
            }
            // The current default is captured before it is replaced, so uncaughtException can
            // still forward to it.
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashHandler(defaultHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        fun sendCachedReports() {
            // Returns before any file is read when the SDK is disabled.
            if (SdkSettings.isSdkDisabled()) return
            val parsedReports: MutableList<AnrReport> = ArrayList()

            for (file in AnrFileStore.listFiles()) {
                parsedReports.add(AnrReport.Factory.fromFile(file))
            }

            // Invalid reports are dropped before sorting by AnrReport's own compareTo, so the
            // reports sent are the first five in that order.
            val validReports = parsedReports.filter { it.isValid() }.sortedWith { o1, o2 -> o1.compareTo(o2) }

            val reportsJSONArray = JSONArray()

            // At most five reports are sent per call
            for (i in 0 until minOf(validReports.count(), 5)) {
                reportsJSONArray.put(validReports[i])
            }

            AnrFileStore.sendReports("crash_reports", reportsJSONArray) {
                // take(5) matches the loop's cap, so only reports actually put in the array can be
                // marked sent.
                handleSendResult(validReports.take(5), it)
            }

        }

        private fun handleSendResult(validReports: List<AnrReport>, response: k_2) {
            try {
                // Reports stay unmarked unless b() is null and the body's success is true; a
                // JSONException while reading the body leaves them unmarked too.
                if (response.b() == null) {
                    val body = response.d()
                    if (body != null && body.getBoolean("success")) {
                        validReports.forEach { it.markSent() }
                    }
                }
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * Only exceptions accepted by AnrFileStore.shouldReport are logged and stored, but every
     * exception is passed on to the previous handler when there is one.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (AnrFileStore.shouldReport(e)) {
            CrashLogger.log(e)
            AnrReport.Factory.create(e, AnrReport.Type.CrashReport).report()
        }
        previousHandler?.uncaughtException(t, e)
    }
}
