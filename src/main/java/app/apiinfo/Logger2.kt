/*
 * Defines a small logging interface and two shared implementations: one writes every message to
 * the Android Log under one fixed tag, the other ignores every call. getLogger picks between them
 * by a flag, while noop and real return them directly, so each returns the same instance on every
 * call.
 */
package app.apiinfo

import android.util.Log

interface Logger2 {
    /**
     * t defaults to null, so an error can be logged without an exception; the Android logger
     * passes it straight to Log.e.
     */
    fun logError(msg: String, t: Throwable? = null)

    fun logDebug(msg: String)

    fun logInfo(msg: String)

    fun logWarning(msg: String)

    companion object {
        private const val TAG = "StripeSdk"

        // Callers that pass false get a logger that drops all output, including errors.
        fun getLogger(enableLogging: Boolean): Logger2 {
            return if (enableLogging) androidLogger else noOpLogger
        }

        private val androidLogger = object : Logger2 {
            override fun logError(msg: String, t: Throwable?) {
                Log.e(TAG, msg, t)
            }

            override fun logDebug(msg: String) {
                Log.d(TAG, msg)
            }

            override fun logInfo(msg: String) {
                Log.i(TAG, msg)
            }

            override fun logWarning(msg: String) {
                Log.w(TAG, msg)
            }
        }

        private val noOpLogger = object : Logger2 {
            override fun logError(msg: String, t: Throwable?) = Unit

            override fun logDebug(msg: String) = Unit

            override fun logInfo(msg: String) = Unit

            override fun logWarning(msg: String) = Unit
        }

        fun noop(): Logger2 = noOpLogger

        fun real(): Logger2 = androidLogger
    }
}
