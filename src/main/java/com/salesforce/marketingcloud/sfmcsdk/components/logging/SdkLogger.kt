package com.salesforce.marketingcloud.sfmcsdk.components.logging

import android.util.Log

/**
 * The SDK's logger, one per module. Each tag starts with the module's prefix ([ModuleLogger]),
 * and a message is built only when it is logged.
 */
object SdkLogger {
    @JvmField val Unified = Logger(ModuleLogger.UNIFIED)
    @JvmField val Push = Logger(ModuleLogger.PUSH)
    @JvmField val MAM = Logger(ModuleLogger.MAM)

    /** Lowest priority written to the system log; [Log.DEBUG] writes everything. */
    @Volatile
    @JvmStatic
    var logLevel: Int = Log.DEBUG

    class Logger internal constructor(private val module: ModuleLogger) {
        fun d(tag: String, throwable: Throwable? = null, message: () -> String) = log(Log.DEBUG, tag, throwable, message)
        fun w(tag: String, throwable: Throwable? = null, message: () -> String) = log(Log.WARN, tag, throwable, message)
        fun e(tag: String, throwable: Throwable? = null, message: () -> String) = log(Log.ERROR, tag, throwable, message)

        private fun log(priority: Int, tag: String, throwable: Throwable?, message: () -> String) {
            if (priority < logLevel) return
            val text = try { message() } catch (e: Exception) { "log message failed: $e" }
            Log.println(priority, module.tagPrefix + tag, throwable?.let { "$text\n${Log.getStackTraceString(it)}" } ?: text)
        }
    }
}
