package app.events.post

import app.network.errors.WebRequestException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class WebRequestErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in WebRequestException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(WebRequestException(message))
    }
}
