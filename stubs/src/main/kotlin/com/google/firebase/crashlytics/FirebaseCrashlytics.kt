package com.google.firebase.crashlytics

/**
 * Stand-in for Firebase Crashlytics (it needs a Firebase project to start): one process-wide
 * instance that keeps the non-fatal exceptions the app records, in order, instead of sending
 * them; a test reads them from [recordedExceptions].
 */
class FirebaseCrashlytics private constructor() {

    private val recorded = mutableListOf<Throwable>()

    val recordedExceptions: List<Throwable>
        get() = synchronized(recorded) { recorded.toList() }

    fun recordException(throwable: Throwable) {
        synchronized(recorded) { recorded += throwable }
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
