package app.events.post

import app.network.errors.GuestlistAPICreateEventException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class  GuestlistCreateEventErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPICreateEventException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPICreateEventException(message))
    }
}
