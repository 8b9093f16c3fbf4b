// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): analytics can't be
// sent anywhere here. It keeps the events logged while collection is on, in memory ([events]).
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import java.util.Collections

class FirebaseAnalytics private constructor() {

    @Volatile
    var isCollectionEnabled = true
        private set

    /** Events logged while collection was on: name and parameters. */
    val events: MutableList<Pair<String, Bundle?>> = Collections.synchronizedList(mutableListOf())

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    fun logEvent(name: String, params: Bundle?) {
        if (isCollectionEnabled) events += name to params
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
