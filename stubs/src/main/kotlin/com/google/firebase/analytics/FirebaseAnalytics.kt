/*
 * Stand-in: Firebase Analytics (needs a Firebase project). Nothing is sent; the collection switch
 * and the events logged while it is on are kept in memory. Only the members the app calls.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    var isCollectionEnabled = true
        private set
    /** Every event logged while collection is on, in order. */
    val events = mutableListOf<Pair<String, Bundle?>>()

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    fun logEvent(name: String, params: Bundle?) {
        if (isCollectionEnabled) synchronized(events) { events += name to params }
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
