package app.events.post

import app.network.errors.GenericException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GenericErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GenericException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(GenericException(message))
    }
}
