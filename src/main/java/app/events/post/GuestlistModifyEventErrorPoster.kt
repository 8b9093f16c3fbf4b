package app.events.post

import app.network.errors.GuestlistAPIModifyEventException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GuestlistModifyEventErrorPoster {
    fun postMessage(message: String) {
        // Wraps the message in GuestlistAPIModifyEventException and passes it to FirebaseCrashlytics.recordException.
        FirebaseCrashlytics.getInstance().recordException(GuestlistAPIModifyEventException(message))
    }
}
