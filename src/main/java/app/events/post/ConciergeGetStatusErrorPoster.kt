package app.events.post

import app.network.errors.ConciergeAPIGetStatusException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class  ConciergeGetStatusErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in ConciergeAPIGetStatusException and records it with FirebaseCrashlytics.
        FirebaseCrashlytics.getInstance().recordException(ConciergeAPIGetStatusException(message))
    }
}
