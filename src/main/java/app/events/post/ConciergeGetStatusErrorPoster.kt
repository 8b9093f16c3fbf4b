package app.events.post

import app.network.errors.ConciergeAPIGetStatusException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class  ConciergeGetStatusErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in ConciergeAPIGetStatusException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(ConciergeAPIGetStatusException(message))
    }
}
