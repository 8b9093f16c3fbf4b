/*
 * Uploads ANR reports saved on disk and starts live detection. start runs its body at most once
 * per process: it sends the stored reports when FacebookSdk.p() is true, then calls
 * AnrDetector.startMonitoring. sendReports loads every report file, drops invalid ones, orders the
 * rest with AnrReport.compareTo and uploads the first five under "anr_reports". onUploadResponse
 * deletes exactly those five, and only when response.b() is null and the object from response.d()
 * has success set to true.
 */
package anr.detection

import app.settings.SdkSettings

import com.facebook.FacebookSdk
import com.facebook.GraphResponse

import app.crash.CrashGuard
import app.diagnostics.AnrFileStore
import app.diagnostics.AnrReport

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object AnrReporter {
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (CrashGuard.isReported(AnrReporter::class.java)) {
            return
        }
        try {
            // getAndSet flips the flag and returns its old value in one step, so every call after
            // the first returns here.
            if (started.getAndSet(true)) {
                return
            }
            if (FacebookSdk.p()) {
                sendReports()
            }
            AnrDetector.startMonitoring()
        } catch (e: Throwable) {
            CrashGuard.report(e, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendReports() {
        if (CrashGuard.isReported(AnrReporter::class.java)) {
            return
        }
        try {
            if (SdkSettings.isReportingRestricted()) {
                return
            }
            // The list order decides which reports make the first upload, because only the first
            // five are sent.
            val reports: MutableList<AnrReport> =
                AnrFileStore
                    .listReportFiles()
                    .map { file -> AnrReport.Factory.load(file) }
                    .filter { report -> report.isValid() }
                    .sortedWith { report1, report2 -> report1.compareTo(report2) }
                    .toMutableList()

            // At most five reports are sent per upload
            val reportsToSend =
                JSONArray().apply {
                    // With eight valid reports, indices 0 to 4 are added and index 5 stops the
                    // loop. The other three stay on disk for a later upload.
                    for (i in reports.indices) {
                        if (i >= 5) {
                            break
                        }
                        put(reports[i])
                    }
                }

            // Deletion waits for the server's reply, so a failed upload keeps every file for the
            // next attempt.
            AnrFileStore.sendReports(
                "anr_reports",
                reportsToSend,
                { response -> onUploadResponse(reports.take(5), response) },
            )
        } catch (e: Throwable) {
            CrashGuard.report(e, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun onUploadResponse(
        validReports: List<AnrReport>,
        response: GraphResponse,
    ) {
        if (CrashGuard.isReported(AnrReporter::class.java)) {
            return
        }
        try {
            try {
                if (response.b() == null) {
                    val graphObject: JSONObject? = response.d()
                    // getBoolean throws JSONException when "success" is missing or not a boolean.
                    // That exception is caught below, so the reports are kept.
                    if (graphObject != null && graphObject.getBoolean("success")) {
                        for (report in validReports) {
                            report.delete()
                        }
                    }
                }
            } catch (e: JSONException) {
                // ignore
            }
        } catch (e: Throwable) {
            CrashGuard.report(e, AnrReporter::class.java)
        }
    }
}
