package app.events.post

import app.network.errors.GuestlistAPIGetEventException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GuestlistGetEventErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPIGetEventException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPIGetEventException(message))
    }
}
