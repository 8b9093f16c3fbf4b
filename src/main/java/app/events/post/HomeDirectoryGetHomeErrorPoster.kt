package app.events.post

import app.network.errors.HomeDirectoryAPIGetHomeException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class HomeDirectoryGetHomeErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in HomeDirectoryAPIGetHomeException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(HomeDirectoryAPIGetHomeException(message))
    }
}
