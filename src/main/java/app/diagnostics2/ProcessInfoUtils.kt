/*
 * Builds crash-report ProcessInfo records for the app's processes. getAppProcesses asks
 * ActivityManager for the running processes, keeps those that share the app's UID, and flags the
 * one whose name equals the application's process name as default. getCurrentProcess searches that
 * list for this PID. If the PID is absent, it builds a record from the name the OS reports, with
 * importance zero and the default flag false.
 */
package app.diagnostics2

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import crashreport.CrashReport

internal object ProcessInfoUtils {

    fun createProcessInfo(processName: String, pid: Int, importance: Int) =
        buildProcessInfo(processName, pid, importance)

    /**
     * The defaults let the fallback omit importance and the default flag. createProcessInfo also
     * always leaves isDefaultProcess false.
     */
    private fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): CrashReport.Session.Event.App.ProcessInfo = CrashReport.Session.Event.App.ProcessInfo.builder()
        .setProcessName(processName)
        .setPid(pid)
        .setImportance(importance)
        .setDefaultProcess(isDefaultProcess)
        .build()

    fun getAppProcesses(context: Context): List<CrashReport.Session.Event.App.ProcessInfo> {
        val appUid = context.applicationInfo.uid
        // Only a running process with exactly this name gets the default flag.
        val currentProcessName = context.applicationInfo.processName
        return (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            .let {
                // A failed or mistyped service lookup yields an empty list instead of an
                // exception.
                it?.runningAppProcesses.orEmpty()
                    .filterNotNull()
                    .filter { it.uid == appUid }
                    .map {
                        CrashReport.Session.Event.App.ProcessInfo.builder().setProcessName(it.processName).setPid(it.pid).setImportance(it.importance)
                            .setDefaultProcess(it.processName == currentProcessName).build()
                    }

            }
    }

    fun getCurrentProcess(context: Context): CrashReport.Session.Event.App.ProcessInfo {
        // This PID may be missing from the running list, which is why a fallback follows.
        val currentPid = android.os.Process.myPid()

        // Attempt to read the process from context
        return getAppProcesses(context).find { it.pid == currentPid}
            ?: buildProcessInfo(getCurrentProcessName(), currentPid)
    }

    private fun getCurrentProcessName(): String {
        return when {
            // API 33 itself takes the else branch. When getProcessName returns null, the name
            // becomes empty.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> android.os.Process.myProcessName()
            else -> Application.getProcessName() ?: ""
        }
    }
}
