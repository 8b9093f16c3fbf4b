/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Internal.Log

import android.util.Log

/** The SDK's log, written to the Android log. */
object OTLogger {
    @JvmStatic
    fun log(tag: String, level: Int, message: String) {
        Log.println(level, tag, message)
    }

    @JvmStatic
    fun logWithLevel(tag: String, level: Int, message: String) = log(tag, level, message)

    @JvmStatic
    fun logDebug(tag: String, message: String) = log(tag, Log.DEBUG, message)

    @JvmStatic
    fun logError(tag: String, message: String) = log(tag, Log.ERROR, message)
}
