/*
 * Stand-in: the Facebook SDK's app events logger (analytics). Nothing is sent; the events logged
 * are kept in memory.
 */
package com.facebook.appevents

import android.content.Context
import android.os.Bundle

class AppEventsLogger private constructor() {

    fun logEvent(eventName: String, parameters: Bundle?) {
        synchronized(logged) { logged += eventName to parameters }
    }

    companion object {
        /** Every event logged, in order. */
        @JvmStatic
        val logged = mutableListOf<Pair<String, Bundle?>>()

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
