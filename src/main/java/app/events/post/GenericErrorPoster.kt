package app.events.post

import app.network.errors.GenericException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GenericErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GenericException and records it with FirebaseCrashlytics.
        FirebaseCrashlytics.getInstance().recordException(GenericException(message))
    }
}
