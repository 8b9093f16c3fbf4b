package app.events.post

import app.network.errors.GuestlistAPIDeleteEventException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GuestlistDeleteEventErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPIDeleteEventException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPIDeleteEventException(message))
    }
}
